/*
 * Adds footer paging to the pull-down refresh of PullToRefreshBase around a plain ListView. The
 * view listens to its own list's scrolling. A page load starts when scroll loading is on, more
 * data is expected, no load is running, and the list stops or flings with its last position
 * visible. It then sets the loading flag, shows a loading hint and calls the listener's
 * onPullUpToRefresh. The caller must end each load with onPullUpRefreshComplete, which clears the
 * flag and picks the footer hint from the has-more flag; setHasMoreData changes that hint only
 * while no load runs.
 */
package common.widget.pullreflash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

/**
 * 下拉刷新的ListView。开启滚动加载后，列表底部有一个加载更多的footer，
 * 停止滚动（或快速滑动）时footer可见就加载下一页。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
	/** 底部加载布局 **/
	private View mFooterLayout;
	private TextView mFooterHint;
	private boolean mScrollLoadEnabled = false;
	private boolean mHasMoreData = true;
	/** 是否正在加载更多 **/
	private boolean mPullUpLoading = false;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated once with the list as parent for layout params but not attached; only
		// setScrollLoadEnabled adds or removes it.
		mFooterLayout = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, mRefreshableView, false);
		mFooterHint = (TextView) mFooterLayout.findViewById(R.id.pull_to_refresh_footer_hint);
		mRefreshableView.setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	/** 第一行完全可见或列表为空 **/
	@Override
	protected boolean isReadyForPullDown() {
		// With no items or no laid-out children there is no first row to measure, so pulling down
		// is allowed.
		if (mRefreshableView.getCount() == 0 || mRefreshableView.getChildCount() == 0) {
			return true;
		}
		return mRefreshableView.getFirstVisiblePosition() == 0
				&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
	}

	/** 最后一行（footer）可见 **/
	private boolean isReadyForPullUp() {
		int count = mRefreshableView.getCount();
		// The count includes header and footer views, so with the footer attached its position is
		// count - 1; e.g. 10 rows plus the footer give count 11 and need last visible position 10.
		return count > 0 && mRefreshableView.getLastVisiblePosition() >= count - 1;
	}

	/**
	 * 开启或关闭滚动到底部加载更多。
	 */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		// A repeated call with the same value returns here, so the footer is never added twice.
		if (mScrollLoadEnabled == scrollLoadEnabled) {
			return;
		}
		mScrollLoadEnabled = scrollLoadEnabled;
		if (scrollLoadEnabled) {
			mRefreshableView.addFooterView(mFooterLayout, null, false);
		} else {
			mRefreshableView.removeFooterView(mFooterLayout);
		}
	}

	public View getFooterLoadingLayout() {
		return mFooterLayout;
	}

	/**
	 * 加载更多完成。
	 */
	public void onPullUpRefreshComplete() {
		mPullUpLoading = false;
		mFooterHint.setText(mHasMoreData ? "加载更多" : "没有更多数据了");
	}

	/**
	 * 是否还有更多数据，没有时不再加载。
	 */
	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		// While a load runs, the hint keeps showing the loading text until onPullUpRefreshComplete
		// replaces it.
		if (!mPullUpLoading) {
			mFooterHint.setText(hasMoreData ? "加载更多" : "没有更多数据了");
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollLoadEnabled && mHasMoreData && !mPullUpLoading
				&& (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& isReadyForPullUp()) {
			mPullUpLoading = true;
			mFooterHint.setText("正在加载…");
			if (mRefreshListener != null) {
				mRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
