/*
 * Binds a list of Cms items to rows of the cms_item layout and reuses row views through a
 * ViewHolder kept in each view's tag. It keeps the caller's list reference, so changes to that
 * list appear after notifyDataSetChanged. Tapping a row opens CmsDetailVC with the item's news id,
 * the current userName and the item's owner, using a slide-left transition.
 */
package module.ctbu_cms.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.android.app.ctbu.R;

import java.util.List;

import module.ctbu_cms.CmsDetailVC;
import module.ctbu_cms.entity.Cms;

public class CmsListAdapter extends BaseAdapter {
	private List<Cms> dataList;

	Activity context;
	LayoutInflater inflater;
	String userName;

	public CmsListAdapter(Activity context, List<Cms> dataList, String userName) {
		super();
		this.context = context;
		this.dataList = dataList;
		this.userName = userName;
		inflater = LayoutInflater.from(context);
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
		// The position is used as the id, so ids are not stable across a refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.cms_item, null);
			vh.title = (TextView) convertView.findViewById(R.id.title_text);
			vh.depart = (TextView) convertView.findViewById(R.id.depart_text);
			vh.time = (TextView) convertView.findViewById(R.id.time_text);
			vh.state = (LinearLayout) convertView.findViewById(R.id.cms_state_layout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final Cms cms = dataList.get(position);

		// A null title is shown as empty text.
		vh.title.setText(cms.getWbtitle() == null ? "" : cms.getWbtitle());
		vh.depart.setText(cms.getWbsourcename());
		// Values longer than 15 characters lose their last three. A 19-character value shows its
		// first 16, while one of 15 or fewer is shown as is.
		if(cms.getWbdate().length()>15){
			vh.time.setText(cms.getWbdate().substring(0, cms.getWbdate().length()-3));
		}else{
			vh.time.setText(cms.getWbdate());
		}
		// Cleared on every bind, so a recycled row keeps no child views from the item it showed
		// before.
		vh.state.removeAllViews();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(4, 0, 4, 0);
		// The attachment icon appears only for the exact string "1".
		if(cms.getWbhasattach().equals("1")){
			vh.title.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.cms_file), null);
		}else{
			// recycled rows must not keep the attachment icon
			vh.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}

		// The listener is replaced on every bind and captures this position's item, so a recycled
		// row opens the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CmsDetailVC.class);
				intent.putExtra("xlh", cms.getWbnewsid());
				intent.putExtra("userName", userName);
				intent.putExtra("owner", cms.getOwner());
				intent.putExtra("ownername", "");
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView title;
		public TextView depart;
		public TextView time;
		public LinearLayout state;
	}
}
