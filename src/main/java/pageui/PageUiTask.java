package pageui;

import com.belrito.base.fragment.CommonPageFragment;

import analytics.RealmQueries;

/** A page screen's step on the UI thread once its page was asked for: the page stored under the id is shown. */
public final class PageUiTask implements Runnable {
    public final CommonPageFragment fragment;
    public final String pageId;
    public final int type;

    public PageUiTask(CommonPageFragment fragment, String pageId, int type) {
        this.fragment = fragment;
        this.pageId = pageId;
        this.type = type;
    }

    @Override
    public void run() {
        fragment.showPage(RealmQueries.findPage(pageId));
    }
}
