package activity.callbacks;

/** Told the answer a chat question got ("YES" when it is confirmed). */
public interface AnswerHandler {
    void onAnswer(String answer);
}
