package tj.yoqubjon.viktorina2019;

/**
 * One quiz question: its text, four options and the answer, which equals one of the options.
 */
public class TriviaQuestion {

    /**
     * Set only in the constructor and never changed afterwards.
     */
    private String question, optA, optB, optC, optD, answer;

    /**
     * Nothing here checks that answer equals one of the options. Callers compare answer with each
     * option's text.
     */
    public TriviaQuestion(String question, String optA, String optB, String optC, String optD, String answer) {
        this.question = question;
        this.optA = optA;
        this.optB = optB;
        this.optC = optC;
        this.optD = optD;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getOptA() {
        return optA;
    }

    public String getOptB() {
        return optB;
    }

    public String getOptC() {
        return optC;
    }

    public String getOptD() {
        return optD;
    }

    public String getAnswer() {
        return answer;
    }
}
