package analytics;

import java.util.ArrayList;

import catalog.Category;

public class CategoryListType extends w6.a_2<ArrayList<Category>> {}
