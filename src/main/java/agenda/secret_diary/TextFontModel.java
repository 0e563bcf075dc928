package agenda.secret_diary;

/**
 * Classe che specifica come modellare l'oggetto con il dato font del testo
 */
public class TextFontModel {

    private String textFont;

    public TextFontModel(String font) {
        this.textFont = font;
    }

    @Override
    public String toString() {
        return textFont;
    }

    public String getTextFont() {
        return textFont;
    }

    public void setTextFont(String textFont) {
        this.textFont = textFont;
    }
}
