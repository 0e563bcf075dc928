package agenda.secret_diary;

/**
 * One diary entry as the list shows it: its date as "dd-MM-yyyy", title, message and mood.
 */
public class ListDiary {

    private String date;
    private String title;
    private String message;
    private int mood;

    public ListDiary(String date, String title, String message, int mood) {
        this.date = date;
        this.title = title;
        this.message = message;
        this.mood = mood;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public int getMood() {
        return mood;
    }
}
