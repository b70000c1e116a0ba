// Replacement for badabing.lib: the rows of the more-apps list; a tap opens the app's link.
package badabing.lib.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import badabing.lib.model.MoreAppsModel;

import java.util.ArrayList;

public class MoreAppsAdapter extends ArrayAdapter<MoreAppsModel> {

	private int defaultIcon, colorTitle, colorDescription;

	public MoreAppsAdapter(Context context, ArrayList<MoreAppsModel> list, int defaultIcon) {
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
		this.defaultIcon = defaultIcon;
	}

	public void setColorTitle(int color) {
		colorTitle = color;
	}

	public void setColorDescription(int color) {
		colorDescription = color;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		final MoreAppsModel app = getItem(position);
		TextView title = (TextView) row.findViewById(android.R.id.text1);
		title.setText(app.title);
		title.setTextColor(colorTitle);
		title.setCompoundDrawablesWithIntrinsicBounds(defaultIcon, 0, 0, 0);
		TextView description = (TextView) row.findViewById(android.R.id.text2);
		description.setText(app.description);
		description.setTextColor(colorDescription);
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.link)));
			}
		});
		return row;
	}

	public void updateList(ArrayList<MoreAppsModel> list) {
		clear();
		addAll(list);
	}
}
