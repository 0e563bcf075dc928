/*
 * Adapter that turns a list of ListDiary entries into diary rows for a list view. For each
 * position, getView inflates a fresh row layout and shortens the title and message for display. It
 * splits the entry date into day, month and year, colors the month label and left border by month,
 * and shows a face icon by mood number.
 */
package agenda.secret_diary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class CustomAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ListDiary> mDiaryList;
    private DatabaseActivity dbKey;

    /**
     * Keeps the caller's list itself, so later changes to that list show up in getCount and
     * getView.
     */
    public CustomAdapter(Activity activity, List<ListDiary> rows) {
        this.mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mDiaryList = rows;
    }

    @Override
    public int getCount() {
        return mDiaryList.size();
    }

    @Override
    public Object getItem(int i) { return mDiaryList.get(i); }

    /**
     * The id is the position itself, not a database key.
     */
    @Override
    public long getItemId(int i) {return i; }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View satirView;

        // A new row is inflated on every call and the recycled view passed in is not reused, so
        // each row's widgets start from the layout's defaults.
        satirView = mInflater.inflate(R.layout.row_layout, null);
        TextView titleTxt = satirView.findViewById(R.id.txtTitle);
        TextView messageTxt = satirView.findViewById(R.id.txtMessage);
        TextView dayTxt = satirView.findViewById(R.id.txtDay);
        TextView monthTxt = satirView.findViewById(R.id.txtMonth);
        TextView yearTxt = satirView.findViewById(R.id.txtYear);
        ImageView row_image_mood = satirView.findViewById(R.id.row_image_mood);
        LinearLayout listItemLeftBorder = satirView.findViewById(R.id.listItemLeftBorder);
        final LinearLayout layout = satirView.findViewById(R.id.listItemBottomBorder);

        final ListDiary row = mDiaryList.get(i);

        String newTitle = row.getTitle();
        int titleLength = newTitle.length();
        // Titles over 25 characters show their first 25 followed by "...". A 40-character title
        // becomes 25 characters plus the dots, while a title of exactly 25 is shown whole.
        if(titleLength > 25) {
            titleTxt.setText(newTitle.substring(0,25) + "...");
        } else {
            titleTxt.setText(newTitle);
        }

        // The message is stored as HTML, and fromHtml turns it into plain text before measuring.
        // Tags therefore do not count toward the 30-character limit, and longer text is cut to 30
        // characters plus "...".
        String newMessage =  Html.fromHtml(row.getMessage()).toString();
        int  messageLength = newMessage.length();
        if(messageLength > 30) {
            messageTxt.setText(newMessage.substring(0,30) + "...");
        } else {
            messageTxt.setText(newMessage);
        }

        String date = row.getDate();
        // The date must be day, month and year joined by dashes, as EmptyListActivity writes with
        // dd-MM-yyyy. Fewer than three parts throws ArrayIndexOutOfBoundsException.
        String [] dateParts = date.split("-");
        dayTxt.setText(dateParts[0]);
        monthTxt.setText(dateParts[1]);
        yearTxt.setText(dateParts[2]);

        // The month part is parsed as an int, so "03" and "3" both match case 3, and the digits
        // set above are replaced by that month's string resource, label color and border color. A
        // non-number throws NumberFormatException, and a number outside 1 to 12 keeps the digits
        // and the layout's default colors.
        if(Integer.parseInt(dateParts[1]) == 1) {
            monthTxt.setText(R.string.month1);
            monthTxt.setBackgroundResource(R.color.month1_color);
            listItemLeftBorder.setBackgroundColor(Color.parseColor("#f0241b"));
        } else if(Integer.parseInt(dateParts[1]) == 2) {
            monthTxt.setText(R.string.month2);
            monthTxt.setBackgroundResource(R.color.month2_color);
            listItemLeftBorder.setBackgroundColor(Color.parseColor("#619eff"));
        } else if(Integer.parseInt(dateParts[1]) == 3) {
            monthTxt.setText(R.string.month3);
            monthTxt.setBackgroundResource(R.color.month3_color);
            listItemLeftBorder.setBackgroundColor(Color.parseColor("#fc8f4b"));
        } else if(Integer.parseInt(dateParts[1]) == 4) {
            monthTxt.setText(R.string.month4);
            monthTxt.setBackgroundResource(R.color.month4_color);
            listItemLeftBorder.setBackgroundColor(Color.parseColor("#9138c0"));
        } else if(Integer.parseInt(dateParts[1]) == 5) {
            monthTxt.setText(R.string.month5);
            monthTxt.setBackgroundResource(R.color.month5_color);
            listItemLeftBorder.setBackgroundColor(Color.parseColor("#ff61d5"));
        } else if(Integer.parseInt(dateParts[1]) == 6) {
            monthTxt.setText(R.string.month6);
            monthTxt.setBackgroundResource(R.color.month6_color);
            listItemLeftBorder.setBackgroundColor(Color.parseColor("#b2a039"));
        } else if(Integer.parseInt(dateParts[1]) == 7) {
            monthTxt.setText(R.string.month7);
            monthTxt.setBackgroundResource(R.color.month7_color);
            listItemLeftBorder.setBackgroundColor(Color.parseColor("#000004"));
        } else if(Integer.parseInt(dateParts[1]) == 8) {
            monthTxt.setText(R.string.month8);
            monthTxt.setBackgroundResource(R.color.month8_color);
            listItemLeftBorder.setBackgroundColor(Color.parseColor("#62c339"));
        } else if(Integer.parseInt(dateParts[1]) == 9) {
            monthTxt.setText(R.string.month9);
            monthTxt.setBackgroundResource(R.color.month9_color);
            listItemLeftBorder.setBackgroundColor(Color.parseColor("#620f12"));
        } else if(Integer.parseInt(dateParts[1]) == 10) {
            monthTxt.setText(R.string.month10);
            monthTxt.setBackgroundResource(R.color.month10_color);
            listItemLeftBorder.setBackgroundColor(Color.parseColor("#2947ae"));
        } else if(Integer.parseInt(dateParts[1]) == 11) {
            monthTxt.setText(R.string.month11);
            monthTxt.setBackgroundResource(R.color.month11_color);
            listItemLeftBorder.setBackgroundColor(Color.parseColor("#844e07"));
        } else if(Integer.parseInt(dateParts[1]) == 12) {
            monthTxt.setText(R.string.month12);
            monthTxt.setBackgroundResource(R.color.month12_color);
            listItemLeftBorder.setBackgroundColor(Color.parseColor("#09c5cb"));
        }

        // Mood numbers 1 to 9 pick the matching smile icon; any other value leaves the image from
        // the row layout.
        int mood = row.getMood();
        if(mood == 1) {
            row_image_mood.setImageResource(R.mipmap.smile1);
        } else if(mood == 2) {
            row_image_mood.setImageResource(R.mipmap.smile2);
        } else if(mood == 3) {
            row_image_mood.setImageResource(R.mipmap.smile3);
        } else if(mood == 4) {
            row_image_mood.setImageResource(R.mipmap.smile4);
        } else if(mood == 5) {
            row_image_mood.setImageResource(R.mipmap.smile5);
        } else if(mood == 6) {
            row_image_mood.setImageResource(R.mipmap.smile6);
        } else if(mood == 7) {
            row_image_mood.setImageResource(R.mipmap.smile7);
        } else if(mood == 8) {
            row_image_mood.setImageResource(R.mipmap.smile8);
        } else if(mood == 9) {
            row_image_mood.setImageResource(R.mipmap.smile9);
        }
        return satirView;
    }

}
