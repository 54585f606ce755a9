/*
 * Keeps fifteen fixed questions in a SQLite table of its own database and reads them back as
 * TriviaQuestion objects. onCreate builds the table, allQuestion inserts every row of QUESTIONS in
 * one transaction, and getAllOfTheQuestions turns each row into a TriviaQuestion by column
 * position. COLUMNS ties the three together: its order is the order of each QUESTIONS row, the
 * projection of the query and the order of the TriviaQuestion constructor's arguments. Calling
 * allQuestion again inserts all fifteen rows again, as no step checks what the table already
 * holds.
 */
package tj.yoqubjon.viktorina2019;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's own question table; MainGameActivity fills it once through allQuestion and shuffles
 * what getAllOfTheQuestions returns.
 */
public class TriviaQuizHelper extends SQLiteOpenHelper {

    /**
     * A database file of its own, apart from the asset copy that DatabaseHelper puts in place.
     */
    private static final String DB_NAME = "TQuiz.db";
    /**
     * Raising this makes the next open run onUpgrade, which leaves the table empty until
     * allQuestion runs again.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "TQ";
    /**
     * The _id column is left out, so inserts let SQLite number the rows and the query never reads
     * it.
     */
    private static final String[] COLUMNS = {"question", "opta", "optb", "optc", "optd", "answer"};

    /** Question, options A to D, answer. */
    private static final String[][] QUESTIONS = {
            {"Какая планета ближе всех к Солнцу?", "Венера", "Меркурий", "Марс", "Земля", "Меркурий"},
            {"Кто написал роман «Война и мир»?", "Фёдор Достоевский", "Антон Чехов", "Лев Толстой", "Иван Тургенев", "Лев Толстой"},
            {"Какой химический знак у золота?", "Ag", "Au", "Fe", "Cu", "Au"},
            {"Какой океан самый большой?", "Атлантический", "Индийский", "Северный Ледовитый", "Тихий", "Тихий"},
            {"В каком году человек впервые полетел в космос?", "1961", "1957", "1969", "1975", "1961"},
            {"Кто первым полетел в космос?", "Нил Армстронг", "Юрий Гагарин", "Герман Титов", "Алексей Леонов", "Юрий Гагарин"},
            {"Какая гора самая высокая в мире?", "Эльбрус", "Килиманджаро", "Эверест", "Монблан", "Эверест"},
            {"Сколько сторон у шестиугольника?", "5", "7", "8", "6", "6"},
            {"Какой город — столица Таджикистана?", "Душанбе", "Худжанд", "Ташкент", "Бишкек", "Душанбе"},
            {"Кто написал поэму «Руслан и Людмила»?", "Михаил Лермонтов", "Александр Пушкин", "Николай Некрасов", "Сергей Есенин", "Александр Пушкин"},
            {"Какой газ нужен человеку для дыхания?", "Азот", "Гелий", "Кислород", "Углекислый газ", "Кислород"},
            {"Сколько минут в одном часе?", "30", "100", "90", "60", "60"},
            {"Какая страна самая большая по площади?", "Россия", "Канада", "Китай", "США", "Россия"},
            {"Какое животное самое большое на Земле?", "Слон", "Синий кит", "Жираф", "Белая акула", "Синий кит"},
            {"Кто создал периодическую систему химических элементов?", "Михаил Ломоносов", "Иван Павлов", "Дмитрий Менделеев", "Александр Попов", "Дмитрий Менделеев"},
    };

    public TriviaQuizHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY AUTOINCREMENT gives each inserted row a new, rising id; the six
        // text columns match COLUMNS by name.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "question TEXT, opta TEXT, optb TEXT, optc TEXT, optd TEXT, answer TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards all stored questions; onCreate then rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /** Stores the game's question set. */
    public void allQuestion() {
        // The first call creates the database file and runs onCreate, so the table exists before
        // any insert.
        SQLiteDatabase db = getWritableDatabase();
        // All inserts commit together; if anything throws before setTransactionSuccessful,
        // endTransaction rolls every insert back.
        db.beginTransaction();
        try {
            for (String[] question : QUESTIONS) {
                ContentValues values = new ContentValues();
                for (int i = 0; i < COLUMNS.length; i++) {
                    // Position i of a row goes into COLUMNS[i]: for the gold row, "Ag" lands in
                    // opta, "Au" in optb, and the answer column holds the text "Au", not a letter.
                    values.put(COLUMNS[i], question[i]);
                }
                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
                // so such a row is skipped while the others still commit.
                db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public List<TriviaQuestion> getAllOfTheQuestions() {
        List<TriviaQuestion> questions = new ArrayList<>();
        // With no selection and no ORDER BY, every row comes back, in whatever order SQLite
        // returns them.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME, COLUMNS, null, null, null, null, null);
        while (cursor.moveToNext()) {
            // Index 0 to 5 follow the projection COLUMNS, so they map to question, opta to optd
            // and answer in the constructor's order.
            questions.add(new TriviaQuestion(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        // An empty table gives an empty list, not null.
        return questions;
    }
}
