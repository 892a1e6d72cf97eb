/*
 * Sizes a one-row GridView inside a horizontal scroll view from the number of titles, then binds
 * TitleAdapter, which draws the selected title highlighted. The selection lives in the adapter's
 * selected field; to move it, call changeStatus and then notifyDataSetChanged. The fields are
 * public so users can attach listeners and scroll the container.
 */
package common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

import java.util.List;

/**
 * 分类标签栏：标题排成一行（每个标题一列），放在可横向滚动的容器里。点击监听由使用者设置。
 */
public class TypeTabLayout extends LinearLayout {
	/** 标题网格，只有一行 **/
	public GridView category;
	/** 包住标题网格的横向滚动容器 **/
	public HorizontalScrollView horizontalScrollView;
	/** 每列宽度（像素） **/
	public int COLUMNWIDTH;
	/** 标题适配器 **/
	public TitleAdapter titleAdapter;

	public TypeTabLayout(Context context, List<String> titles) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.widget_type_tab, this);
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.widget_type_tab_scroll);
		category = (GridView) findViewById(R.id.widget_type_tab_grid);

		// 标题少时平分屏幕宽度，多时每列至少80dp，超出部分横向滚动
		float density = getResources().getDisplayMetrics().density;
		// Example: at 1080 px wide and density 3, 4 titles give max(270, 240) = 270 px per column.
		// 20 titles give max(54, 240) = 240 px, for a 4800 px grid that scrolls. An empty titles
		// list divides by zero.
		COLUMNWIDTH = Math.max(getResources().getDisplayMetrics().widthPixels / titles.size(), (int) (80 * density));
		// The grid width is set explicitly to columns times column width, so the scroll view has
		// content wider than the screen to scroll.
		category.setLayoutParams(new LinearLayout.LayoutParams(COLUMNWIDTH * titles.size(),
				LayoutParams.WRAP_CONTENT));
		category.setColumnWidth(COLUMNWIDTH);
		// One column per title keeps every title on a single row.
		category.setNumColumns(titles.size());

		titleAdapter = new TitleAdapter(context, titles);
		category.setAdapter(titleAdapter);
	}

	/**
	 * 标题适配器，选中的标题变色加粗。
	 */
	public class TitleAdapter extends BaseAdapter {
		private List<String> titles;
		private LayoutInflater inflater;
		/** 选中的位置，开始时为第一个 **/
		private int selected = 0;

		public TitleAdapter(Context context, List<String> titles) {
			this.titles = titles;
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * 标记选中的标题，调用者随后调用notifyDataSetChanged刷新。
		 */
		public void changeStatus(int position) {
			// No bounds check: a position outside the list highlights nothing.
			selected = position;
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public Object getItem(int position) {
			return titles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reused views keep their old style, so both color and typeface are set on every call,
			// for unselected titles as well.
			TextView tv = (TextView) (convertView != null ? convertView
					: inflater.inflate(R.layout.widget_type_tab_item, parent, false));
			tv.setText(titles.get(position));
			boolean isSelected = position == selected;
			tv.setTextColor(getResources().getColor(isSelected ? R.color.widget_tab_selected : R.color.widget_tab_normal));
			tv.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
			return tv;
		}
	}
}
