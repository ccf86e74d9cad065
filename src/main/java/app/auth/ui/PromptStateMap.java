/*
 * Maps each GesturePrompt ordinal to a 1-based case number, so a switch over prompts can branch
 * through an array lookup.
 */
package app.auth.ui;

// GesturePrompt 的 ordinal 到 switch 分支序号的映射
public abstract class PromptStateMap {

    /**
     * The array is sized to the enum. ENROLL_FAILED and VERIFY_FAILED are never assigned and keep
     * 0, which matches no case number. Each assignment is wrapped so that a constant missing at
     * runtime leaves its slot at 0 instead of failing class initialization.
     */
    public static final int[] $SwitchMap$app$auth$ui$GesturePrompt = new int[GesturePrompt.values().length];

    static {
        try {
            $SwitchMap$app$auth$ui$GesturePrompt[GesturePrompt.ENROLL_DEFAULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$auth$ui$GesturePrompt[GesturePrompt.ENROLL_SUCCESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$auth$ui$GesturePrompt[GesturePrompt.ENROLL_LESS_ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$auth$ui$GesturePrompt[GesturePrompt.ENROLL_CONFIRM_ERROR.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$auth$ui$GesturePrompt[GesturePrompt.ENROLL_CONFIRM_SUCCESS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$auth$ui$GesturePrompt[GesturePrompt.VERIFY_SUCCESS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$auth$ui$GesturePrompt[GesturePrompt.PASSWORD_HANDLE_LOCK_PROMPT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$auth$ui$GesturePrompt[GesturePrompt.VERIFY_RETRY_PROMPT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
    }

}
