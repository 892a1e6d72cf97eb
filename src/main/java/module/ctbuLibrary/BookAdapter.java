/*
 * Feeds a list with BookInfo rows. Each row shows sjm, then syh after a call-number label, then
 * jssj. Rows are recycled through a ViewHolder kept in the view's tag. Clicking a row opens a
 * DialogWithScrollView listing five labelled fields of that book. Row backgrounds alternate by
 * position parity.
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

public class BookAdapter extends BaseAdapter
{
	/**
	 * The caller's list itself is kept, so later changes to it appear after notifyDataSetChanged.
	 */
	private List<BookInfo> dataList;

	LayoutInflater inflater;
	Context context;
	private boolean mBusy = false;
	Calendar cal = Calendar.getInstance();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private ImageLoader mImageLoader;

	public BookAdapter(Context context, List<BookInfo> list)
	{
		this.context = context;
		this.dataList = list;
		this.inflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(context, true);
	}

	public void setFlagBusy(boolean busy)
	{
		this.mBusy = busy;
	}

	@Override
	public int getCount()
	{
		return dataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an id follows the slot, not the book, when the list
		// is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		// The three TextViews are inflated and cached only for a new row; recycled rows reuse the
		// holder from the tag.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ctbu_library_book_item, null);
			holder.book = ((TextView) convertView.findViewById(R.id.book));
			holder.des = ((TextView) convertView.findViewById(R.id.des));
			holder.time = ((TextView) convertView.findViewById(R.id.time));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		final BookInfo book = dataList.get(position);
		holder.book.setText(book.getSjm());
		holder.des.setText("索书号:" + book.getSyh());
		holder.time.setText(book.getJssj());
		// The listener is replaced on every bind, so a recycled row opens the book now at this
		// position and not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				List<GeneralInfoBean> beans = new ArrayList<GeneralInfoBean>();
				GeneralInfoBean bean1 = new GeneralInfoBean();
				bean1.key = "索书号";
				// Each value goes through Html.fromHtml, so markup or entities in the fields are
				// rendered rather than shown raw.
				bean1.value = Html.fromHtml(book.getSyh());
				beans.add(bean1);

				bean1 = new GeneralInfoBean();
				bean1.key = "书名";
				bean1.value = Html.fromHtml(book.getSjm());
				beans.add(bean1);

				bean1 = new GeneralInfoBean();
				bean1.key = "作者";
				bean1.value = Html.fromHtml(book.getZz());
				beans.add(bean1);

				bean1 = new GeneralInfoBean();
				bean1.key = "出版社";
				bean1.value = Html.fromHtml(book.getCbs());
				beans.add(bean1);

				bean1 = new GeneralInfoBean();
				bean1.key = "借书时间";
				bean1.value = Html.fromHtml(book.getJssj());
				beans.add(bean1);
				DialogWithScrollView dialog = new DialogWithScrollView(context, R.style.dialog, beans);
				dialog.show();
			}
		});
		// The color is set on every call because a recycled view keeps the previous row's
		// background; even positions (0, 2, 4) take the even color.
		if (position % 2 == 0)
			convertView.setBackgroundColor(context.getResources().getColor(R.color.common_even_list_item_color));
		else
			convertView.setBackgroundColor(context.getResources().getColor(R.color.common_odd_list_item_color));
		return convertView;
	}

	public class ViewHolder
	{
		public TextView book;
		public TextView des;
		public TextView time;
	}

	/**
	 * Turns a yyyy-MM-dd HH:mm:ss string into the month, 月, the day, 日, then a zero-padded
	 * hour:minute. Calendar.MONTH is zero-based, hence the +1, and hour 9 with minute 5 becomes
	 * 09:05. On a parse error the input is returned unchanged. The cal and sdf fields are shared
	 * across calls.
	 */
	private String format(String fbsj)
	{
		try
		{
			cal.setTime(sdf.parse(fbsj));
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DATE);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			fbsj = (1 + month) + "月" + day + "日 " + (hour < 10 ? "0" + hour : hour) + ":"
					+ (minute < 10 ? "0" + minute : minute);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return fbsj;
	}

}
