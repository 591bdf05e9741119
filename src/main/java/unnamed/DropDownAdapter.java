/*
 * ArrayAdapter over a string array with two row styles: drop-down rows show one item each in
 * dropdown_list_item, while the closed view shows the fixed hint as title and one chosen item as
 * subtitle. Both view methods reuse a recycled view through a holder kept in its tag and inflate
 * only when none is passed.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

public class DropDownAdapter extends ArrayAdapter<String> {

        private Context context;
        private String[] items;
        private String hint;
        private int resource;
        /**
         * getView uses this as an index into items, not as a layout, so it must lie between 0 and
         * items.length - 1.
         */
        private int dropDownResource;

        public DropDownAdapter(Context context, int resource,
                               String[] items, int dropDownResource, String hint) {
            super(context, resource, items);
            this.context = context;
            this.items = items;
            this.dropDownResource = dropDownResource;
            this.hint = hint;
            this.resource = resource;
        }

        /**
         * position indexes items directly; a recycled view must have come from this method, since
         * its tag is cast to DropDownViewHolder.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            DropDownViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater)context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.dropdown_list_item, parent, false);
                holder = new DropDownViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.dropDownItem);
                convertView.setTag(holder);
            } else {
                holder = (DropDownViewHolder) convertView.getTag();
            }
            holder.text.setText(items[position]);
            return convertView;
        }

        /**
         * position is ignored, so the closed view shows the same hint and item whatever is
         * selected. The resource layout must contain action_bar_title and action_bar_subtitle,
         * else the holder fields are null and setText throws.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(resource, parent, false);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.action_bar_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.action_bar_subtitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(hint);
            holder.subtitle.setText(items[dropDownResource]);
            return convertView;
        }

        public class DropDownViewHolder {
            TextView text;
        }

        class ViewHolder{
            TextView title;
            TextView subtitle;
        }
    }
