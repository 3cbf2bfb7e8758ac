package analytics;

public final class ScrollStateCallback implements BooleanCallback
{

    @Override
    public final void onResult(boolean changed) {
        ShowcaseSectionBuilder builder = this.owner;
        builder.activity.runOnUiThread((Runnable) (new ShowcaseOpenTask(this.owner, changed, this.horizontal, this.tag, this.label)));
    }

    public ScrollStateCallback(ShowcaseSectionBuilder owner, boolean horizontal, String tag, String label)
    {
        this.owner = owner;
        this.horizontal = horizontal;
        this.tag = tag;
        this.label = label;
    }


    public final String tag;
    public final String label;
    public final boolean horizontal;
    public final ShowcaseSectionBuilder owner;
}
