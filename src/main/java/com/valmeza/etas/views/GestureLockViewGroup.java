/*
 * Draws a gridSize × gridSize grid of circle views, lets the user trace a pattern across them, and
 * on release passes the pattern to the hosting GestureLockActivity to enroll or verify it.
 * onMeasure builds the circles once. onTouchEvent records the selected circle ids in selectedIds,
 * adding any cells passed over between two picks. setPattern recolours the circles and the line
 * paint for a state, and dispatchDraw joins the selected circles, and then the finger, with lines.
 * The activity is reached by casting listener to MultiPurposeHolder and its data to
 * GestureLockActivity. After each result resetDelayed queues resetRunnable, and the next
 * touch-down cancels it.
 */
package com.valmeza.etas.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import app.auth.ui.GesturePrompt;
import app.auth.ui.PersistThread;
import app.auth.ui.ServiceActionThread;
import device.DeviceInfo;
import app.util2.MultiPurposeHolder;

import com.valmeza.etas.IfaaCommon;
import com.valmeza.etas.activity.GestureLockActivity;
import com.valmeza.etas.biz.EtasAuthentication;
import com.valmeza.etas.biz.EtasRegister;

import java.util.ArrayList;
import java.util.List;

import org.ixvelor.guard.R;

public class GestureLockViewGroup extends RelativeLayout {

    /**
     * Set through setOnPatternListener. Touch handling casts it to MultiPurposeHolder, whose data
     * must be a GestureLockActivity. A null listener skips both the reset cancel on touch-down and
     * all release handling.
     */
    public OnPatternListener listener;
    /**
     * Side length in px of each circle cell. It is computed once in onMeasure and is also the base
     * for the hit-test inset.
     */
    public int cellSize;
    public boolean showPath;
    /**
     * Cells per row and per column: 3 by default, overridden by attribute index 0. Circle ids run
     * from 1 to gridSize².
     */
    public int gridSize;
    /**
     * drawing becomes true on the first ACTION_MOVE, and released is false between ACTION_DOWN and
     * ACTION_UP. dispatchDraw draws the trailing segment to the finger only while both hold.
     */
    public boolean drawing;
    public boolean released;
    public int unselectInnerColor;
    public int unselectOuterColor;
    public int unselectBorderColor;
    public int selectInnerColor;
    public int selectOuterColor;
    public int selectBorderColor;
    public int wrongInnerColor;
    public int wrongOuterColor;
    public int wrongBorderColor;
    /**
     * Inner circle radius as a fraction. It is passed to each circle and, with straightLines, is
     * also a factor in the stroke width.
     */
    public float innerRadiusRate;
    public float outerBorderWidth;
    public float strokeScale;
    /**
     * Chooses between untrimmed lines drawn in the inner colour and lines trimmed by the outer
     * radius drawn in the border colour. It also changes how the stroke width is computed.
     */
    public boolean straightLines;
    public final Handler handler;
    public final Runnable resetRunnable;
    /**
     * Last state passed to setPattern. dispatchDraw draws no lines while it is DEFAULT.
     */
    public PatternState state;
    // state handed to the delayed reset
    public PatternState pendingState;
    /**
     * Created in onMeasure. circles[k] gets view id k + 1, so a selected id maps back to its
     * circle with id - 1.
     */
    public LockCircleView[] circles;
    public Paint paint;
    public Path path;
    public final Point touchPoint;
    /**
     * Ids of the selected circles in selection order. There are no repeats, because every add is
     * guarded by contains. ACTION_DOWN clears it.
     */
    public final ArrayList selectedIds;
    /**
     * Ratio of cell size to margin, used in onMeasure.
     */
    public final double spacingRatio = 1.4;
    /**
     * Euclidean distance between two points. For (0,0) and (3,4) it returns 5.
     */
    public static float distance(float startX, float startY, float endX, float endY) {
        return (float) Math.sqrt(Math.pow(Math.abs(endX - startX), 2) + Math.pow(Math.abs(endY - startY), 2));
    }

    /**
     * @param context - the context
     * @param attributeSet - the AttributeSet
     */
    public GestureLockViewGroup(final Context context, final AttributeSet attributeSet) {
        // Colours are read from resources first, then any styled attributes that are set override
        // them. The remaining defaults are fixed values.
        super(context, attributeSet);
        unselectInnerColor = getResources().getColor(R.color.gesture_unselect_inner_circle_color);
        unselectOuterColor = getResources().getColor(R.color.gesture_unselect_outer_circle_color);
        unselectBorderColor = getResources().getColor(R.color.gesture_unselect_outer_circle_border_color);
        selectInnerColor = getResources().getColor(R.color.gesture_select_inner_circle_color);
        selectOuterColor = getResources().getColor(R.color.gesture_select_outer_circle_color);
        selectBorderColor = getResources().getColor(R.color.gesture_select_outer_circle_border_color);
        wrongInnerColor = getResources().getColor(R.color.gesture_wrong_inner_circle_color);
        wrongOuterColor = getResources().getColor(R.color.gesture_wrong_outer_circle_color);
        wrongBorderColor = getResources().getColor(R.color.gesture_wrong_outer_circle_border_color);
        innerRadiusRate = 0.2f;
        outerBorderWidth = 5f;
        strokeScale = 5f;
        straightLines = false;
        gridSize = 3;
        showPath = true;
        drawing = false;
        released = true;
        // resetRunnable is built with this view, so a delayed post can act on this group.
        handler = new Handler();
        resetRunnable = new PatternResetRunnable(this);
        selectedIds = new ArrayList();
        // The indices used below are positions in R.styleable.GestureLockViewGroup.
        // Each getter falls back to the value set above, so the resource colours must be read
        // first.
        final TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.GestureLockViewGroup);
        selectInnerColor = typedArray.getColor(5, selectInnerColor);
        selectOuterColor = typedArray.getColor(7, selectOuterColor);
        selectBorderColor = typedArray.getColor(6, selectBorderColor);
        unselectInnerColor = typedArray.getColor(8, unselectInnerColor);
        unselectOuterColor = typedArray.getColor(10, unselectOuterColor);
        unselectBorderColor = typedArray.getColor(9, unselectBorderColor);
        wrongInnerColor = typedArray.getColor(11, wrongInnerColor);
        wrongOuterColor = typedArray.getColor(13, wrongOuterColor);
        wrongBorderColor = typedArray.getColor(12, wrongBorderColor);
        innerRadiusRate = typedArray.getFloat(1, innerRadiusRate);
        outerBorderWidth = typedArray.getDimension(2, outerBorderWidth);
        strokeScale = typedArray.getFloat(4, strokeScale);
        straightLines = typedArray.getBoolean(3, straightLines);
        gridSize = typedArray.getInt(0, gridSize);
        typedArray.recycle();
        // A single paint draws every pattern line, and round caps and joins let the segments meet
        // smoothly. Its colour is set in setPattern and its width in onMeasure.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        path = new Path();
        touchPoint = new Point();
    }

    /**
     * Stores the target state for resetRunnable and removes any reset already queued, so only one
     * is pending. The post goes through View.postDelayed, not through the handler field.
     */
    public final void resetDelayed(final PatternState patternState, final long delayMillis) {
        pendingState = patternState;
        removeCallbacks(resetRunnable);
        postDelayed(resetRunnable, delayMillis);
    }

    @Override
    public final void dispatchDraw(final Canvas canvas) {
        // Children are drawn first, so the lines appear over the circles.
        super.dispatchDraw(canvas);
        // Each circle is asked to redraw, because colour changes elsewhere are plain field
        // assignments on the circles.
        for (final LockCircleView lockCircleView : circles) {
            lockCircleView.invalidate();
        }
        // Lines are drawn only when path display is on, the state is not DEFAULT, and at least one
        // cell is selected.
        if (showPath && state != PatternState.DEFAULT && !selectedIds.isEmpty()) {
            LockCircleView lastLockCircleView = circles[(int) selectedIds.get(0) - 1];
            for (int i = 1; i < selectedIds.size(); ++i) {
                final LockCircleView currentLockCircleView = circles[(int) selectedIds.get(i) - 1];
                if (straightLines) {
                    canvas.drawLine(lastLockCircleView.getX(), lastLockCircleView.getY(), currentLockCircleView.getX(),
                            currentLockCircleView.getY(), paint);
                } else {
                    // Trimmed line: each end moves inward by the outer circle radius along the
                    // segment. Example: positions 300 px apart with radius 90 give a line from 90
                    // px to 210 px along the way.
                    final float distance = distance(lastLockCircleView.getX(),
                            lastLockCircleView.getY(), currentLockCircleView.getX(), currentLockCircleView.getY());
                    final float deltaDistance = lastLockCircleView.getOuterCircleRadius();
                    canvas.drawLine(lastLockCircleView.getX()
                                    + deltaDistance / distance * (currentLockCircleView.getX() - lastLockCircleView.getX()),
                            lastLockCircleView.getY()
                                    + deltaDistance / distance * (currentLockCircleView.getY() - lastLockCircleView.getY()),
                            lastLockCircleView.getX()
                                    + (distance - deltaDistance) / distance * (currentLockCircleView.getX() - lastLockCircleView.getX()),
                            lastLockCircleView.getY()
                                    + (distance - deltaDistance) / distance * (currentLockCircleView.getY() - lastLockCircleView.getY()),
                            paint
                    );
                }
                // Each segment starts at the circle where the previous one ended, so the chain
                // follows the selection order.
                lastLockCircleView = currentLockCircleView;
            }
            // Trailing segment from the last selected circle to the current finger position, drawn
            // only during an active drag.
            if (drawing && !released) {
                if (straightLines) {
                    canvas.drawLine(lastLockCircleView.getX(), lastLockCircleView.getY(),
                            touchPoint.x, touchPoint.y, paint);
                } else {
                    final float distance = distance(lastLockCircleView.getX(), lastLockCircleView.getY(),
                            touchPoint.x, touchPoint.y);
                    final float deltaDistance = lastLockCircleView.getOuterCircleRadius();
                    // only draw once the finger has left the last circle
                    if (distance > deltaDistance) {
                        canvas.drawLine(lastLockCircleView.getX()
                                        + deltaDistance / distance * (touchPoint.x - lastLockCircleView.getX()),
                                lastLockCircleView.getY()
                                        + deltaDistance / distance * (touchPoint.y - lastLockCircleView.getY()),
                                touchPoint.x, touchPoint.y, paint
                        );
                    }
                }
            }
        }
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final float widthSize = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        // Circles are built on the first measure only. Later passes keep the first cellSize and
        // the same views, so a later width change does not resize the grid.
        if (circles == null) {
            circles = new LockCircleView[gridSize * gridSize];
            // The width is split into gridSize cells plus gridSize + 1 margins, each margin being
            // cellSize / 1.4. Example: width 1080 and grid 3 give 1080 × 1.4 / 8.2 = 184 px cells
            // and 131 px margins, which add up to 1076 px.
            cellSize = (int) (widthSize * spacingRatio * 1.0 / ((spacingRatio + 1.0) * gridSize + 1.0));
            int margin = (int) (cellSize / spacingRatio);
            if (straightLines) {
                // With straight lines the stroke is half of (cellSize - border) × innerRadiusRate
                // × strokeScale, e.g. (184 - 5) / 2 × 0.2 × 5 = 89.5 px. Otherwise it is
                // strokeScale × outerBorderWidth, 25 px by default.
                paint.setStrokeWidth((cellSize - outerBorderWidth) / 2.0F * innerRadiusRate * strokeScale);
            } else {
                paint.setStrokeWidth(strokeScale * outerBorderWidth);
            }
            for (int i = 0; i < circles.length; ++i) {
                circles[i] = new LockCircleView(getContext());
                circles[i].outerBorderColor = unselectBorderColor;
                circles[i].outerColor = unselectOuterColor;
                circles[i].innerColor = unselectInnerColor;
                circles[i].setInnerCircleRadiusRate(innerRadiusRate);
                circles[i].setOuterCircleBorder(outerBorderWidth);
                // The layout rules below refer to these ids. The touch code and dispatchDraw rely
                // on id - 1 being the array index.
                circles[i].setId(i + 1);
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellSize, cellSize);
                // Every cell except the first in a row sits right of its left neighbour. Every
                // cell below the first row sits below the cell one row up.
                if (i % gridSize != 0) {
                    params.addRule(RelativeLayout.RIGHT_OF, circles[i - 1].getId());
                }
                if (i > gridSize - 1) {
                    params.addRule(RelativeLayout.BELOW, circles[i - gridSize].getId());
                }
                // Only the first row gets a top margin and only the first column a left margin.
                // Every cell gets right and bottom margins, so neighbouring cells are exactly one
                // margin apart.
                int margin_top = 0;
                if (i < gridSize) {
                    margin_top = margin;
                }
                int margin_left = 0;
                if (i % gridSize == 0) {
                    margin_left = margin;
                }
                params.setMargins(margin_left, margin_top, margin, margin);
                addView(circles[i], params);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the selection and path and sets DEFAULT, which stops
                // dispatchDraw from drawing lines.
                drawing = false;
                released = false;
                selectedIds.clear();
                path.reset();
                setPattern(PatternState.DEFAULT);
                // Cancels any reset still queued from the previous result on the activity's
                // lockOnGroup, so it cannot wipe the pattern being drawn now.
                if (listener != null) {
                    GestureLockViewGroup lockViewGroup =
                            ((GestureLockActivity) ((MultiPurposeHolder) listener).data).lockOnGroup;
                    Handler lockHandler = lockViewGroup.handler;
                    if (lockHandler != null) {
                        Runnable runnable = lockViewGroup.resetRunnable;
                        if (runnable != null) {
                            lockViewGroup.removeCallbacks(runnable);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                drawing = true;
                int intX = (int) x;
                int intY = (int) y;
                // Every move sets NORMAL, so lines are drawn while dragging.
                setPattern(PatternState.NORMAL);
                LockCircleView hit = null;
                for (final LockCircleView circle : circles) {
                    // Hit test: the finger must be at least 15% of cellSize inside each edge of a
                    // circle's bounds, which is 27 px with 184 px cells. The first circle matched
                    // in array order wins.
                    double sensitivity = 0.15;
                    int i = (int) (cellSize * sensitivity);
                    boolean isInX = intX >= circle.getLeft() + i && intX <= circle.getRight() - i;
                    boolean isInY = intY >= circle.getTop() + i && intY <= circle.getBottom() - i;
                    if (isInX && isInY) {
                        hit = circle;
                        break;
                    }
                }
                // A circle that is already selected is ignored, so passing back over it adds
                // nothing.
                if (hit != null && !selectedIds.contains(hit.getId())) {
                    // add every cell passed over between the last selected one and the hit one
                    while (true) {
                        // Each pass finds one cell strictly between the last selected cell and the
                        // hit cell, adds it, and repeats from there. It stops when nothing lies
                        // between them or that cell is already selected.
                        int missed = -1;
                        if (selectedIds != null && selectedIds.size() >= 1) {
                            int lastId = (int) selectedIds.get(selectedIds.size() - 1) - 1;
                            // Ids are turned into zero-based column and row.
                            int lastX = lastId % gridSize;
                            int lastY = lastId / gridSize;
                            int curId = hit.getId() - 1;
                            int curX = curId % gridSize;
                            int curY = curId / gridSize;
                            int stepX = 0;
                            if (curX > lastX) {
                                stepX = 1;
                            } else if (curX < lastX) {
                                stepX = -1;
                            }
                            int stepY = 0;
                            if (curY > lastY) {
                                stepY = 1;
                            } else if (curY < lastY) {
                                stepY = -1;
                            }
                            // offsetX and offsetY are the absolute column and row distances; stepX
                            // and stepY give their directions.
                            int offsetX = (curX - lastX) * stepX;
                            int offsetY = (curY - lastY) * stepY;
                            int factor = Math.min(offsetX, offsetY);
                            // a neighbouring cell leaves nothing in between
                            if (offsetX != 1 && offsetY != 1) {
                                // A move along a row or column advances one cell toward the hit.
                                // Example on grid 3: last id 1 at (0,0) and hit id 3 at (2,0) give
                                // missed = 0 × 3 + 0 + 1 + 1 = 2.
                                if (stepX == 0 || stepY == 0) {
                                    missed = (lastY + stepY) * gridSize + lastX + stepX + 1;
                                } else if (factor > 1 && offsetX % factor == 0 && offsetY % factor == 0) {
                                    missed = (lastY + offsetY / factor * stepY) * gridSize
                                            + lastX + offsetX / factor * stepX + 1;
                                }
                            }
                        }
                        if (missed == -1 || selectedIds.contains(missed)) {
                            break;
                        }
                        // The passed-over cell is recorded and given selected colours before the
                        // hit cell.
                        LockCircleView missCircle = circles[missed - 1];
                        selectedIds.add(missCircle.getId());
                        missCircle.outerBorderColor = selectBorderColor;
                        missCircle.outerColor = selectOuterColor;
                        missCircle.innerColor = selectInnerColor;
                    }
                    selectedIds.add(hit.getId());
                    hit.outerBorderColor = selectBorderColor;
                    hit.outerColor = selectOuterColor;
                    hit.innerColor = selectInnerColor;
                }
                // The finger position is stored even when no circle is hit, for the trailing
                // segment.
                touchPoint.x = intX;
                touchPoint.y = intY;
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                released = true;
                // A release with no selected cell does nothing beyond the redraw.
                if (listener != null && selectedIds.size() > 0) {
                    GesturePrompt prompt;
                    MultiPurposeHolder holder = (MultiPurposeHolder) listener;
                    GestureLockActivity activity = (GestureLockActivity) holder.data;
                    // registerView selects enrollment; otherwise the pattern is verified.
                    if (activity.registerView) {
                        final List registeredPath = activity.pathList;
                        // First enrollment pass: fewer than 4 cells is rejected. Otherwise a copy
                        // of the selection is kept in pathList for the confirm pass.
                        if (registeredPath == null) {
                            if (selectedIds.size() < 4) {
                                activity = (GestureLockActivity) holder.data;
                                prompt = GesturePrompt.ENROLL_LESS_ERROR;
                            } else {
                                activity = (GestureLockActivity) holder.data;
                                activity.pathList = new ArrayList(selectedIds);
                                activity = (GestureLockActivity) holder.data;
                                prompt = GesturePrompt.ENROLL_SUCCESS;
                            }
                        } else if (registeredPath.equals(selectedIds)) {
                            activity = (GestureLockActivity) holder.data;
                            prompt = GesturePrompt.ENROLL_CONFIRM_SUCCESS;
                        } else {
                            activity = (GestureLockActivity) holder.data;
                            prompt = GesturePrompt.ENROLL_CONFIRM_ERROR;
                        }
                    } else {
                        // Verification turns the id list into bytes with
                        // GestureLockActivity.toByteArray and checks them with EtasAuthentication.
                        final EtasAuthentication authentication =
                                new EtasAuthentication(activity.baseInfo);
                        final byte[] bytePath = GestureLockActivity.toByteArray(selectedIds);
                        boolean success = authentication.verifyPassword(bytePath);
                        activity = (GestureLockActivity) holder.data;
                        if (success) {
                            prompt = GesturePrompt.VERIFY_SUCCESS;
                        } else if (--activity.maxAuthNum < 1) {
                            prompt = GesturePrompt.PASSWORD_HANDLE_LOCK_PROMPT;
                        } else {
                            prompt = GesturePrompt.VERIFY_RETRY_PROMPT;
                        }
                    }
                    // The prompt's colour and text resources are shown, and wrong prompts also
                    // play the wrong-prompt animation.
                    activity.lockOnPrompt.setTextColor(activity.getResources().getColor(prompt.colorId));
                    activity.lockOnPrompt.setText(prompt.strId);
                    if (prompt.isWrongPrompt) {
                        activity.lockOnPrompt.startAnimation(
                                AnimationUtils.loadAnimation(activity, R.anim.wrong_prompt_animation));
                    }
                    // The follow-up is chosen by the prompt's ordinal, so these case numbers
                    // depend on the order in which GesturePrompt declares its values.
                    switch (prompt.ordinal()) {
                        case 0: {
                            // Queues a reset to DEFAULT after the activity's timeout.
                            activity.lockOnGroup.resetDelayed(PatternState.DEFAULT, activity.timeoutMillis);
                            break;
                        }
                        case 1: {
                            // The indicator shows the selection only once pathList has been set.
                            if (activity.pathList != null) {
                                activity.indicatorGroup.setIndicator(selectedIds);
                                // Prompt Register Path
                                activity.repaintPrompt.setVisibility(View.VISIBLE);
                            }
                            activity.lockOnGroup.resetDelayed(PatternState.DEFAULT, activity.timeoutMillis);
                            break;
                        }
                        case 2:
                        case 3: {
                            // Sets ERROR, then queues a reset to DEFAULT after the timeout.
                            activity.lockOnGroup.setPattern(PatternState.ERROR);
                            activity.lockOnGroup.resetDelayed(PatternState.DEFAULT, activity.timeoutMillis);
                            break;
                        }
                        case 4: {
                            // The reset is queued before saving, and the pattern bytes are then
                            // stored with EtasRegister.setPassword.
                            activity.lockOnGroup.resetDelayed(PatternState.DEFAULT, activity.timeoutMillis);
                            // 密码保存
                            EtasRegister etasRegister =
                                    new EtasRegister(activity.baseInfo);
                            final byte[] pathByte = GestureLockActivity.toByteArray(selectedIds);
                            final boolean regRet = etasRegister.setPassword(pathByte, true);
                            // Process register result
                            if (regRet) {
                                // 完成
                                activity.finish();
                                // On success the activity closes, a ServiceActionThread is started
                                // with 0, and DeviceInfo.onAuthSuccess is given the auth type,
                                // transaction type and user id from baseInfo.
                                ServiceActionThread t = new ServiceActionThread(0);
                                t.start();

                                DeviceInfo.onAuthSuccess(
                                        activity,
                                        activity.baseInfo.getAuthType().getValue(),
                                        activity.baseInfo.getTransactionType(),
                                        activity.baseInfo.getUserID());

                            }
                            // 失败
                            else {
                                // On failure the activity closes and a PersistThread is started
                                // with the client-error code and the enrollment-failed message
                                // text.
                                int code = IfaaCommon.IFAAErrorCodeEnum.CLIENT_ERROR.getValue();
                                String message = activity.getResources().getString(GesturePrompt.ENROLL_FAILED.strId);
                                activity.finish();
                                Thread t = new PersistThread(activity, code, message, 0);
                                t.start();
                            }
                            break;
                        }
                        case 6: {
                            // Reports success, closes the activity, then starts a
                            // ServiceActionThread.
                            DeviceInfo.onAuthSuccess(activity,
                                    activity.baseInfo.getAuthType().getValue(),
                                    activity.baseInfo.getTransactionType(),
                                    activity.baseInfo.getUserID()
                            );
                            activity.finish();
                            ServiceActionThread t = new ServiceActionThread(0);
                            t.start();
                            break;
                        }
                        case 9: {
                            activity.lockOnGroup.setPattern(PatternState.ERROR);
                            int authType = activity.baseInfo.getAuthType().getValue();
                            String transType = activity.baseInfo.getTransactionType();
                            String userID = activity.baseInfo.getUserID();
                            // Stores the current time in the private passwordFailureRecord
                            // preferences under USR_FR_ followed by auth type, transaction type
                            // and user id. commit writes it synchronously before the activity
                            // finishes.
                            SharedPreferences.Editor editor = activity
                                    .getSharedPreferences("passwordFailureRecord",
                                            Context.MODE_PRIVATE)
                                    .edit();
                            editor.putLong("USR_FR_" + authType + transType + userID,
                                    System.currentTimeMillis());
                            editor.commit();
                            // Then the activity closes and a PersistThread is started with the
                            // system-block code and the lock prompt text.
                            int code = IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_SYSTEM_BLOCK.getValue();
                            String message = activity.getResources()
                                    .getString(GesturePrompt.PASSWORD_HANDLE_LOCK_PROMPT.strId);
                            activity.finish();
                            Thread t = new PersistThread(activity, code, message, 0);
                            t.start();
                            break;
                        }
                        case 8: {
                            // Sets ERROR and queues a reset, then rewrites the prompt by
                            // formatting the remaining maxAuthNum into the retry string.
                            activity.lockOnGroup.setPattern(PatternState.ERROR);
                            activity.lockOnGroup.resetDelayed(PatternState.DEFAULT, activity.timeoutMillis);
                            GesturePrompt retryPrompt = GesturePrompt.VERIFY_RETRY_PROMPT;
                            activity.lockOnPrompt.setTextColor(activity.getResources().getColor(retryPrompt.colorId));
                            activity.lockOnPrompt.setText(String.format(activity.getResources().getString(retryPrompt.strId),
                                    Integer.valueOf(activity.maxAuthNum)));
                            activity.lockOnPrompt.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.wrong_prompt_animation));
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        // Every event triggers a redraw, so the trailing segment follows the finger. Returning
        // true keeps MOVE and UP events coming to this view.
        invalidate();
        return true;
    }

    public void setShowPath(boolean showPath) {
        this.showPath = showPath;
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the state and recolours by its ordinal. The line paint takes the inner colour with
     * straightLines and the border colour otherwise. It loops over circles, so onMeasure must have
     * run first.
     */
    public void setPattern(PatternState patternState) {
        this.state = patternState;
        switch (patternState.ordinal()) {
            // Ordinal 0 returns every circle to the unselected colours.
            case 0:
                if (straightLines) {
                    paint.setColor(selectInnerColor);
                } else {
                    paint.setColor(selectBorderColor);
                }
                for (final LockCircleView circle : circles) {
                    circle.outerBorderColor = unselectBorderColor;
                    circle.outerColor = unselectOuterColor;
                    circle.innerColor = unselectInnerColor;
                }
                break;
            // Ordinal 1 gives selected circles the selected colours; all other circles keep their
            // current colours.
            case 1:
                if (straightLines) {
                    paint.setColor(selectInnerColor);
                } else {
                    paint.setColor(selectBorderColor);
                }
                for (final LockCircleView circle : circles) {
                    if (selectedIds.contains(circle.getId())) {
                        circle.outerBorderColor = selectBorderColor;
                        circle.outerColor = selectOuterColor;
                        circle.innerColor = selectInnerColor;
                    }
                }
                break;
            // Ordinal 2 gives the selected circles and the line the wrong colours.
            case 2:
                if (straightLines) {
                    paint.setColor(wrongInnerColor);
                } else {
                    paint.setColor(wrongBorderColor);
                }
                for (final LockCircleView circle : circles) {
                    if (selectedIds.contains(circle.getId())) {
                        circle.outerBorderColor = wrongBorderColor;
                        circle.outerColor = wrongOuterColor;
                        circle.innerColor = wrongInnerColor;
                    }
                }
                break;
            default:
                break;
        }
        // postInvalidate lets this be called from a non-UI thread too.
        postInvalidate();
    }
}
