/*
 * Renders a ranked list of User rows for a ListView: each row shows the 1-based rank with the
 * name, the district, a point value and a picture chosen from getJins(). The adapter keeps its own
 * reference to the list passed in, and getView reads the user at the requested position from it.
 */
package tj.yoqubjon.viktorina2019;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ListViewAdapter extends ArrayAdapter<User> {
    private List<User> listUsers;
    private Context context;

    public ListViewAdapter(@NonNull Context context, List<User> listUsers) {
        super(context, R.layout.list_item, listUsers);
        this.context = context;
        this.listUsers = listUsers;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is not attached to parent. A new row is inflated on every call; convertView is
        // not reused.
        View rowView = layoutInflater.inflate(R.layout.list_item2, parent, false);

        TextView tv_username = rowView.findViewById(R.id.txt_name);
        TextView tv_district = rowView.findViewById(R.id.txt_district);
        TextView tv_point = rowView.findViewById(R.id.tv_point);
        ImageView im = rowView.findViewById(R.id.list_img);
        // Only an exact match of getJins() with that string gives the boy picture; null or any
        // other value falls through to the girl picture.
        if (listUsers.get(position).getJins() != null && listUsers.get(position).getJins().equals("мужской")) {
            im.setImageResource(R.drawable.boy);
        } else {
            im.setImageResource(R.drawable.girl);
        }

        // Rank is position plus one, so position 0 shows "1. " followed by the name.
        tv_username.setText(String.valueOf(position + 1) + ". " + listUsers.get(position).getName());
        tv_district.setText(listUsers.get(position).getDistrict());

        // An empty point value is shown as 0 so the column never appears blank; getPoint() must
        // not be null here, since equals is called on it directly.
        if (listUsers.get(position).getPoint().equals("")) {
            tv_point.setText("0");
        } else {
            tv_point.setText(listUsers.get(position).getPoint());
        }
        return rowView;

    }

}
