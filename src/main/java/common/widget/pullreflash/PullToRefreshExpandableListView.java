/*
 * Reuses all the pull-down refresh and footer paging of PullToRefreshListView, and only swaps the
 * inner list for an ExpandableListView that is built without the attributes passed in.
 */
package common.widget.pullreflash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.ListView;

/**
 * 下拉刷新的ExpandableListView，除可刷新视图外与PullToRefreshListView相同。
 */
public class PullToRefreshExpandableListView extends PullToRefreshListView {

	public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ExpandableListView(context);
	}
}
