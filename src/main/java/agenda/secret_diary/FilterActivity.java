/*
 * Shows a spinner offering three filter choices, All, Title and Message, each drawn with the
 * platform's checked list item layout.
 */
package agenda.secret_diary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class FilterActivity extends AppCompatActivity {

    private Spinner filter_spinner;
    String[] filter_items = {"All", "Title", "Message"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter);
        filter_spinner = findViewById(R.id.filterSpinner);

        // Each label goes into the platform layout's text1 view, and the items come from
        // filter_items in order.
        ArrayAdapter<String> dataAdapterForFilter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_checked, android.R.id.text1, filter_items);
        filter_spinner.setAdapter(dataAdapterForFilter);

    }
}
