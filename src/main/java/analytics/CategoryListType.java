package analytics;

import java.util.ArrayList;

import model.CategoryItem;

public class CategoryListType extends w6.a_2<ArrayList<CategoryItem>> {}
