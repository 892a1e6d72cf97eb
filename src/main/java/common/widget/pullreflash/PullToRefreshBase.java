/*
 * onInterceptTouchEvent watches moves headed for the child and takes over once startDragIfReady
 * agrees. onTouchEvent then moves the header through pullHeader and, on up or cancel, calls
 * releaseHeader. The header's position is the layout's top padding, from -mHeaderHeight when
 * hidden; mState chooses the hint text. Subclasses supply the child and the at-top test. Because
 * drags are refused while refreshing, callers must call onPullDownRefreshComplete when loading
 * ends. This class does not call onPullUpToRefresh.
 */
package common.widget.pullreflash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

/**
 * 下拉刷新控件：上方是隐藏的头部（用负的上内边距藏起来），下方是子类创建的可刷新视图。
 * 可刷新视图在顶部时向下拖动，头部跟随手指露出；松手时露出超过头部高度就进入刷新状态并通知监听者，
 * 直到onPullDownRefreshComplete再次隐藏。状态都是同步设置的，没有动画。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 刷新监听 **/
	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 **/
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 加载更多 **/
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 拖动距离与头部露出距离之比 **/
	private static final float FRICTION = 1.5f;

	private static final int STATE_RESET = 0;
	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 2;
	private static final int STATE_REFRESHING = 3;

	/** 可刷新视图 **/
	protected T mRefreshableView;
	protected OnRefreshListener<T> mRefreshListener;
	/** 是否允许上拉加载（只记录，不处理手势） **/
	private boolean mPullLoadEnabled = false;

	private View mHeaderLayout;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderHeight;
	private int mState = STATE_RESET;

	private int mTouchSlop;
	private float mDownY;
	private boolean mIsBeingDragged = false;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The distance in pixels a finger must move before a move counts as a drag.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Used both as the padding that fully hides the header and as the pull distance needed to
		// refresh.
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.widget_pull_header_height);

		mHeaderLayout = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mHeaderHint = (TextView) mHeaderLayout.findViewById(R.id.pull_to_refresh_header_hint);
		mHeaderTime = (TextView) mHeaderLayout.findViewById(R.id.pull_to_refresh_header_time);
		// Added first, so the header sits above the child in the vertical layout.
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));

		mRefreshableView = createRefreshableView(context, attrs);
		// Height 0 with weight 1 makes the child fill the remaining height.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// Starts with the header hidden, at top padding -mHeaderHeight.
		setHeaderOffset(0);
	}

	/** 创建可刷新视图 **/
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 可刷新视图是否在顶部，可以开始下拉 **/
	protected abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mRefreshListener = listener;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	/**
	 * 下拉刷新完成，隐藏头部。
	 */
	public void onPullDownRefreshComplete() {
		setHeaderOffset(0);
		setState(STATE_RESET);
	}

	/**
	 * 设置头部的"最后更新"时间。
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderTime.setText("最后更新：" + label);
		// A null label sets the text "最后更新：null", but the view is hidden then, as it is for an
		// empty label.
		mHeaderTime.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			// Reset on every down, so each gesture starts out undragged.
			mIsBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 截获后这一个MOVE不会再送到onTouchEvent，所以在这里就让头部跟上
			if (!mIsBeingDragged && startDragIfReady(ev)) {
				pullHeader(ev);
			}
			break;
		default:
			break;
		}
		// Returning true on the move that starts a drag takes the rest of the gesture from the
		// child, and the framework sends the child ACTION_CANCEL.
		return mIsBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mIsBeingDragged = false;
			// Returning true on down keeps later events coming here when no child took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Touches no child consumed come straight here, so a drag can also start in this
			// method.
			if (mIsBeingDragged || startDragIfReady(ev)) {
				pullHeader(ev);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				releaseHeader();
			}
			return true;
		default:
			return true;
		}
	}

	/** 向下拖过touchSlop且视图在顶部、不在刷新中时开始拖动 **/
	private boolean startDragIfReady(MotionEvent ev) {
		// Only a downward move past the slop counts. With slop 24 and down at y 100, a move to 130
		// (30 > 24) starts a drag; upward moves never do. No drag starts while refreshing.
		if (mState != STATE_REFRESHING && ev.getY() - mDownY > mTouchSlop && isReadyForPullDown()) {
			mIsBeingDragged = true;
		}
		return mIsBeingDragged;
	}

	/** 头部跟随手指 **/
	private void pullHeader(MotionEvent ev) {
		// With a 150 px header, a 240 px pull gives offset 160 > 150, the release state, and a 200
		// px pull gives 133, the pull state. Dragging back above the start point clamps to 0.
		int offset = (int) (Math.max(0, ev.getY() - mDownY) / FRICTION);
		setHeaderOffset(offset);
		setState(offset > mHeaderHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH);
	}

	/** 松手：超过头部高度就刷新，否则收回 **/
	private void releaseHeader() {
		if (mState == STATE_RELEASE_TO_REFRESH) {
			// The header stays fully shown while refreshing.
			setHeaderOffset(mHeaderHeight);
			setState(STATE_REFRESHING);
			if (mRefreshListener != null) {
				mRefreshListener.onPullDownToRefresh(this);
			}
		} else {
			// Releasing short of the threshold hides the header and resets the state.
			onPullDownRefreshComplete();
		}
	}

	/** 头部露出offset像素 **/
	private void setHeaderOffset(int offset) {
		// Offset 0 gives padding -mHeaderHeight, hidden. Offset mHeaderHeight gives 0, fully
		// shown. Larger offsets add space above the header.
		setPadding(0, offset - mHeaderHeight, 0, 0);
	}

	/**
	 * The reset and pull states share the default hint text.
	 */
	private void setState(int state) {
		mState = state;
		switch (state) {
		case STATE_RELEASE_TO_REFRESH:
			mHeaderHint.setText("松开后刷新");
			break;
		case STATE_REFRESHING:
			mHeaderHint.setText("正在刷新…");
			break;
		default:
			mHeaderHint.setText("下拉可以刷新");
			break;
		}
	}
}
