/*
 * Lists the gesture enroll and verify prompts, each pairing a string resource with a text color
 * chosen by whether the prompt reports an error.
 */
package app.auth.ui;

import org.ixvelor.guard.R;

public enum GesturePrompt {
    ENROLL_DEFAULT(R.string.gesture_enroll_normal_prompt),
    ENROLL_SUCCESS(R.string.gesture_enroll_confirm_lock_prompt),
    ENROLL_LESS_ERROR(R.string.gesture_enroll_lock_failed_prompt,true),
    ENROLL_CONFIRM_ERROR(R.string.gesture_enroll_incompatible_lock_prompt,true),
    ENROLL_CONFIRM_SUCCESS(R.string.gesture_enroll_success_prompt),
    ENROLL_FAILED(R.string.gesture_enroll_failed_prompt,true),
    VERIFY_SUCCESS(R.string.gesture_verify_success_prompt),
    VERIFY_FAILED(R.string.gesture_verify_failed_prompt,true),
    VERIFY_RETRY_PROMPT(R.string.gesture_verify_retry_prompt,true),
    PASSWORD_HANDLE_LOCK_PROMPT(R.string.gesture_handle_lock_prompt,true);
    public int strId;
    public int colorId;
    public boolean isWrongPrompt;

    GesturePrompt(int strId){
        this(strId,false);
    }
    /**
     * colorId follows isWrongPrompt. VERIFY_FAILED passes true and gets the wrong-prompt color,
     * while VERIFY_SUCCESS uses the one-argument constructor, defaults to false and gets the
     * normal color.
     */
    GesturePrompt(int strId, boolean isWrongPrompt){
        this.strId = strId;
        this.isWrongPrompt = isWrongPrompt;
        if(isWrongPrompt){
            colorId = R.color.gesture_wrong_prompt_text_color;
        }else{
            colorId = R.color.gesture_normal_prompt_text_color;
        }
    }
}
