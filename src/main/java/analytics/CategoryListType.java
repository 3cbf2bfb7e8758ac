/*
 * A Gson type token for ArrayList<CategoryItem>, so the element type survives erasure when
 * deserializing.
 */
package analytics;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;
import model.CategoryItem;

public class CategoryListType extends TypeToken<ArrayList<CategoryItem>> {}
