/*
 * Feeds a list view with BackBook entries: each row shows two fields of one book, and tapping a
 * row opens a scrolling dialog listing six labelled fields of that book. getView inflates a row
 * only when no recycled view is given, and caches its text views in a ViewHolder stored as the
 * view's tag. It then rebinds the text, click handler and background on every call. A private
 * helper reformats date-time strings using a Calendar and a SimpleDateFormat that are reused
 * across calls.
 */
package module.ctbuLibrary;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

import common.imageload.cache.ImageLoader;
import common.util.GeneralInfoBean;
import common.widget.DialogWithScrollView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private boolean mBusy = false;
	Calendar cal = Calendar.getInstance();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	Context context;
	private List<BackBook> dataList;
	LayoutInflater inflater;
	private ImageLoader mImageLoader;

	/**
	 * Keeps the given list itself rather than a copy, so the count and items follow whatever that
	 * list holds when they are read.
	 */
	public HistoryAdapter(Context context, List<BackBook> hs) {
		this.context = context;
		this.dataList = hs;
		inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context, true);
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available for reuse; otherwise the holder comes back
		// from the tag set below, which saves repeated findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ctbu_library_history_item,
					null);
			holder.book = (TextView) convertView.findViewById(R.id.book);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final BackBook book = dataList.get(position);
		holder.book.setText(book.getSjm());

		holder.time.setText("借书时间:" + book.getJssj());

		// The listener is replaced on each bind and captures the current book, so a recycled row
		// opens the details of the item it now shows, not the one it held before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<GeneralInfoBean> beans = new ArrayList<GeneralInfoBean>();
				GeneralInfoBean info = new GeneralInfoBean();
				info.key = "索书号";
				info.value = Html.fromHtml(book.getSyh());
				beans.add(info);
				info = new GeneralInfoBean();
				info.key = "书名";
				info.value = Html.fromHtml(book.getSjm());
				beans.add(info);
				info = new GeneralInfoBean();
				info.key = "作者";
				info.value = Html.fromHtml(book.getZz());
				beans.add(info);
				info = new GeneralInfoBean();
				info.key = "出版社";
				info.value = Html.fromHtml(book.getCbs());
				beans.add(info);
				info = new GeneralInfoBean();
				info.key = "借书时间";
				info.value = Html.fromHtml(book.getJssj());
				beans.add(info);
				info = new GeneralInfoBean();
				info.key = "还书时间";
				info.value = Html.fromHtml(book.getHssj());
				beans.add(info);
				
				DialogWithScrollView dialog = new DialogWithScrollView(
						HistoryAdapter.this.context, R.style.dialog, beans);
				dialog.show();
			}
		});
		// 交替列表项颜色
		if (position % 2 == 0) {
			// A color is set in both branches because a recycled row would otherwise keep the
			// color of its previous position.
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.common_even_list_item_color));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.common_odd_list_item_color));
		}
		return convertView;
	}

	/**
	 * Parses a yyyy-MM-dd HH:mm:ss string and rebuilds it as month, 月, day, 日 and a zero-padded
	 * hour and minute; if parsing fails, the input is returned unchanged.
	 */
	private String format(String fbsj) {
		try {
			cal.setTime(sdf.parse(fbsj));
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int min = cal.get(Calendar.MINUTE);
			// Calendar months start at 0, so month 2 prints as 3; hour 9 and minute 5 become
			// 09:05.
			fbsj = (month + 1) + "月" + day + "日" + " "
					+ (hour < 10 ? ("0" + hour) : hour) + ":"
					+ (min < 10 ? ("0" + min) : min);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return fbsj;
	}

	public class ViewHolder {
		public TextView book;
		public TextView time;
	}

}
