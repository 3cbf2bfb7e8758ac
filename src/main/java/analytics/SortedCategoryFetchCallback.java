/*
 * When a category fetch reports, this hops to the activity's UI thread and runs a ShowcaseOpenTask
 * carrying the success flag plus the stored sort key, reverse flag and category id.
 */
package analytics;

public final class SortedCategoryFetchCallback implements BooleanCallback
{

    @Override
    public final void onResult(boolean success) {
        owner.activity.runOnUiThread(new ShowcaseOpenTask(owner, success, reverse, sortKey, categoryId));
    }

    public SortedCategoryFetchCallback(ShowcaseSectionBuilder owner, boolean reverse, String sortKey, String categoryId)
    {
        this.owner = owner;
        this.reverse = reverse;
        this.sortKey = sortKey;
        this.categoryId = categoryId;
    }


    public final String sortKey;
    public final String categoryId;
    public final boolean reverse;
    public final ShowcaseSectionBuilder owner;
}
