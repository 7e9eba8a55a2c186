/*
 * Binds history items to list rows, each showing a title, a time and up to two tag chips. A row is
 * inflated once, and a ViewHolder stored as the view's tag lets recycled rows skip the view
 * lookups. The first chip's colours come from the item's action: meditation gives blue, focus
 * gives green, and any other action falls back to whether the first tag is a default tag, which
 * gives pink/red, or black otherwise. The second chip uses only the default-tag test. Chip text
 * comes from Utilities.convertActionName.
 */
package com.zennelor.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennelor.insightapp.R;
import com.zennelor.utils.Utilities;

import java.util.ArrayList;

public class Adapter_Listview_History extends BaseAdapter {

    Context context;
    /**
     * Held by reference, not copied, so the adapter reads whatever the list holds at bind time.
     */
    ArrayList<Object_History_Item> arrObj;

    public Adapter_Listview_History(Context context, ArrayList<Object_History_Item> arrObj) {
        this.context = context;
        this.arrObj = arrObj;
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single row type, so every recycled view has the item_lv_history layout and
        // the getTag cast in getView is valid.
        return 0;
    }

    @Override
    public int getCount() {
        return arrObj.size();
    }

    @Override
    public Object getItem(int position) {
        return arrObj.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent; the ViewHolder constructor stores itself as the tag,
            // which the else branch depends on.
            convertView = View.inflate(context, R.layout.item_lv_history, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title.setText(arrObj.get(position).getTv_title());
        holder.time.setText(arrObj.get(position).getTv_time());

        // Requires the item's tag list to be set, because Object_History_Item gives it no default
        // value.
        if (arrObj.get(position).getArrTags().size() > 0) {
            holder.rl_item_tag1.setVisibility(View.VISIBLE);
            // Meditation is tested before focus, so an action that contains both gets meditation
            // colours; the default empty action matches neither.
            if (arrObj.get(position).getAction().contains("neurofeedback-meditation")) {
                holder.left1.setBackgroundResource(R.drawable.tag_left_neuro_meditation);
                holder.right1.setBackgroundResource(R.drawable.tag_right_neuro_meditation);
                holder.tag1.setBackgroundResource(R.color.tag_blue_color);
            } else if (arrObj.get(position).getAction().contains("neurofeedback-focus")) {
                holder.left1.setBackgroundResource(R.drawable.tag_left_neuro_focus);
                holder.right1.setBackgroundResource(R.drawable.tag_right_neuro_focus);
                holder.tag1.setBackgroundResource(R.color.tag_green_color);
            } else {
                // The default-tag test is reached only for actions that are not neurofeedback
                // ones.
                if (Utilities.isDefaultTag(arrObj.get(position).getArrTags().get(0))) {
                    holder.left1.setBackgroundResource(R.drawable.tag_left_pink);
                    holder.right1.setBackgroundResource(R.drawable.tag_right_pink);
                    holder.tag1.setBackgroundResource(R.color.tag_red_color);
                } else {
                    holder.left1.setBackgroundResource(R.drawable.tag_left_black);
                    holder.right1.setBackgroundResource(R.drawable.tag_right_black);
                    holder.tag1.setBackgroundResource(R.color.tag_black_color);
                }
            }

            holder.tag1.setText(Utilities.convertActionName(arrObj.get(position).getArrTags().get(0)));
        } else {
            // INVISIBLE keeps the chip's space, and setting visibility on every bind matters
            // because a recycled row keeps its earlier state.
            holder.rl_item_tag1.setVisibility(View.INVISIBLE);
        }

        // Only the first two tags are shown; for tags [a, b, c], c is never displayed.
        if (arrObj.get(position).getArrTags().size() > 1) {
            holder.rl_item_tag2.setVisibility(View.VISIBLE);
            if (Utilities.isDefaultTag(arrObj.get(position).getArrTags().get(1))) {
                holder.left2.setBackgroundResource(R.drawable.tag_left_pink);
                holder.right2.setBackgroundResource(R.drawable.tag_right_pink);
                holder.tag2.setBackgroundResource(R.color.tag_red_color);
            } else {
                holder.left2.setBackgroundResource(R.drawable.tag_left_black);
                holder.right2.setBackgroundResource(R.drawable.tag_right_black);
                holder.tag2.setBackgroundResource(R.color.tag_black_color);
            }

            holder.tag2.setText(Utilities.convertActionName(arrObj.get(position).getArrTags().get(1)));
        } else {
            holder.rl_item_tag2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views once, at inflation time.
     */
    class ViewHolder {
        TextView title;
        TextView time;
        RelativeLayout rl_item_tag1;
        RelativeLayout rl_item_tag2;
        ImageView left1, right1;
        TextView tag1;
        ImageView left2, right2;
        TextView tag2;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_history_title);
            time = (TextView) view.findViewById(R.id.tv_history_time);
            rl_item_tag1 = (RelativeLayout) view.findViewById(R.id.rl_item_tag1);
            rl_item_tag2 = (RelativeLayout) view.findViewById(R.id.rl_item_tag2);
            left1 = (ImageView) view.findViewById(R.id.img_left1);
            right1 = (ImageView) view.findViewById(R.id.img_right1);
            tag1 = (TextView) view.findViewById(R.id.tv_tag1_history);
            left2 = (ImageView) view.findViewById(R.id.img_left2);
            right2 = (ImageView) view.findViewById(R.id.img_right2);
            tag2 = (TextView) view.findViewById(R.id.tv_tag2_history);

            view.setTag(this);
        }
    }
}
