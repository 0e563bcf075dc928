/*
 * Holds one mood label string, set at construction and replaceable through the setter.
 */
package agenda.secret_diary;

public class Mood {

    private String moodText;

    public Mood(String moodText) {

        this.moodText = moodText;
    }

    public String getMoodText() {
        return moodText;
    }

    public void setMoodText(String moodText) {
        this.moodText = moodText;
    }
}
