/*
 * Shows a fixed list of nine moods by handing Mood objects labelled smile1 to smile9 to
 * CustomMood, which the moodList view uses as its adapter.
 */
package agenda.secret_diary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class MoodList extends AppCompatActivity {
    ListView moodList;

    final List<Mood> rows = new ArrayList<Mood>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mood_list);
        // These are the same nine labels as ListDiaryActivity's mood spinner without its leading
        // All entry; the order of these calls sets the list order.
        rows.add(new Mood("smile1"));
        rows.add(new Mood("smile2"));
        rows.add(new Mood("smile3"));
        rows.add(new Mood("smile4"));
        rows.add(new Mood("smile5"));
        rows.add(new Mood("smile6"));
        rows.add(new Mood("smile7"));
        rows.add(new Mood("smile8"));
        rows.add(new Mood("smile9"));

        moodList = findViewById(R.id.moodList);
        CustomMood customMood = new CustomMood(this,rows);
        moodList.setAdapter(customMood);

    }
}
