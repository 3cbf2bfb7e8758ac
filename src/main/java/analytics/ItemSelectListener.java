/*
 * Callback interface with a single method that receives the selected Item.
 */
package analytics;

import model.Item;

public interface ItemSelectListener {
    void onItemSelected(Item item);
}
