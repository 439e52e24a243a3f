/*
 * Shows a grid or list of local drawable images, each row loading one resource id from rowItems
 * through Picasso.
 */
package ellenix.dramatizedaudio.bibledramatized.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ellenix.dramatizedaudio.bibledramatized.R;

public class ImageChooserAdapter extends BaseAdapter {
    Context context;
    /**
     * Drawable resource ids; the row count equals the array length.
     */
    int[] rowItems;

    public ImageChooserAdapter(Context context, int[] items) {
        this.context = context;
        this.rowItems = items;
    }

    public int getCount() {
        return this.rowItems.length;
    }

    public Object getItem(int i) {
        // Every position reports item 0 and id 0, so callers can tell rows apart only by position.
        return 0;
    }

    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_list_item, null);
            holder = new ViewHolder();
            holder.imgView = (ImageView) convertView.findViewById(R.id.imgBackground);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The int overload of Picasso's load takes a resource id, and the image is set
        // asynchronously into the recycled ImageView.
        Picasso.get().load(this.rowItems[position]).into(holder.imgView);
        return convertView;
    }

    private class ViewHolder {
        ImageView imgView;
    }
}
