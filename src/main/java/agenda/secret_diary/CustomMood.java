/*
 * Adapter that shows a list of Mood items as rows, each with a mood name and a face picture.
 * getView inflates a new mood_row layout per position. It maps the item's mood text, one of
 * "smile1" to "smile9", to the string and drawable resources of the same name.
 */
package agenda.secret_diary;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomMood extends BaseAdapter {

    private LayoutInflater moodInflater;
    private List<Mood> moodList;

    public CustomMood(Activity activity, List<Mood> rows) {
        moodInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        moodList = rows;
    }

    @Override
    public int getCount() {
        return moodList.size();
    }

    @Override
    public Object getItem(int i) { return moodList.get(i); }

    @Override
    public long getItemId(int i) {return i; }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View moodView;

        // Inflated fresh on each call; the recycled view argument is ignored.
        moodView = moodInflater.inflate(R.layout.mood_row, null);
        TextView mood_txt = moodView.findViewById(R.id.mood_text);
        ImageView mood_img = moodView.findViewById(R.id.mood_img);

        final Mood row = moodList.get(i);

        String moodText = row.getMoodText();

        // Matching is by exact string, so "Smile1" or any other text matches no case and the row
        // keeps the layout's default text and image. A null mood text throws NullPointerException
        // here.
        if(moodText.equals("smile1")) {
            mood_txt.setText(R.string.smile1);
            // Images here come from drawable resources, while the diary rows in CustomAdapter use
            // mipmap ones with the same names.
            mood_img.setImageResource(R.drawable.smile1);
        } else if(moodText.equals("smile2")) {
            mood_txt.setText(R.string.smile2);
            mood_img.setImageResource(R.drawable.smile2);
        } else if(moodText.equals("smile3")) {
            mood_txt.setText(R.string.smile3);
            mood_img.setImageResource(R.drawable.smile3);
        } else if(moodText.equals("smile4")) {
            mood_txt.setText(R.string.smile4);
            mood_img.setImageResource(R.drawable.smile4);
        } else if(moodText.equals("smile5")) {
            mood_txt.setText(R.string.smile5);
            mood_img.setImageResource(R.drawable.smile5);
        } else if(moodText.equals("smile6")) {
            mood_txt.setText(R.string.smile6);
            mood_img.setImageResource(R.drawable.smile6);
        } else if(moodText.equals("smile7")) {
            mood_txt.setText(R.string.smile7);
            mood_img.setImageResource(R.drawable.smile7);
        } else if(moodText.equals("smile8")) {
            mood_txt.setText(R.string.smile8);
            mood_img.setImageResource(R.drawable.smile8);
        } else if(moodText.equals("smile9")) {
            mood_txt.setText(R.string.smile9);
            mood_img.setImageResource(R.drawable.smile9);
        }

        return moodView;
    }

}
