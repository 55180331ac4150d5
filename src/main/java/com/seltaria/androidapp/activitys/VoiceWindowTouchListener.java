/*
 * Moves the floating voice window by hand as the finger drags it, and opens the voice player when
 * the touch was a tap. ACTION_DOWN records the press point and starts dragging. Each ACTION_MOVE
 * shifts the background view by the finger's delta, clamped to screenWidth by usableHeight. It
 * moves the avatar, rotating ring and icon by the same delta, so the four views stay aligned.
 * ACTION_UP applies the last delta and snaps the window flush to the right edge. If the finger
 * moved no more than the touch slop from the press point, it starts VoiceOpenActivity. All drag
 * state lives in fields of the owner activity.
 */
package com.seltaria.androidapp.activitys;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.util.FloatingViewManager;

//窗体触摸监听事件类
class VoiceWindowTouchListener implements View.OnTouchListener {

    final BaseActivity owner;

    VoiceWindowTouchListener(BaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true below claims the whole gesture, so MOVE and UP events reach this listener
        // after DOWN.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: // 移动中的各个点，跟随手势移动窗体
                // Only after a DOWN here; otherwise the move just updates the last point.
                if (owner.touchDragging) {
                    int dx = (int) event.getRawX() - owner.lastTouchX;
                    int dy = (int) event.getRawY() - owner.lastTouchY;
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;
                    // Each clamp moves the view to the edge and shrinks dx or dy to the distance
                    // actually left. For example, with screenWidth 1080, a view at left 1000 and
                    // right 1060, and dx 40: right becomes 1080, left 1020, and dx 20.
                    if (left <= 0) {
                        left = 0;
                        right = v.getWidth();
                        dx = 0 - v.getLeft();
                    }
                    if (top <= 0) {
                        top = 0;
                        bottom = v.getHeight();
                        dy = 0 - v.getTop();
                    }
                    if (right >= owner.screenWidth) {
                        right = owner.screenWidth;
                        left = right - v.getWidth();
                        dx = right - v.getRight();
                    }
                    if (bottom >= owner.usableHeight) {
                        bottom = owner.usableHeight;
                        top = bottom - v.getHeight();
                        dy = bottom - v.getBottom();
                    }
                    // The child views use the clamped delta, so they stop at the same edge as the
                    // background.
                    int leftPort = owner.voiceWindowAvatar.getLeft() + dx;
                    int topPort = owner.voiceWindowAvatar.getTop() + dy;
                    int rightPort = owner.voiceWindowAvatar.getRight() + dx;
                    int bottomPort = owner.voiceWindowAvatar.getBottom() + dy;

                    int leftVBg = owner.voiceWindowBg.getLeft() + dx;
                    int topVBg = owner.voiceWindowBg.getTop() + dy;
                    int rightVBg = owner.voiceWindowBg.getRight() + dx;
                    int bottomVBg = owner.voiceWindowBg.getBottom() + dy;

                    int leftVImage = owner.voiceWindowImage.getLeft() + dx;
                    int topVImage = owner.voiceWindowImage.getTop() + dy;
                    int rightVImage = owner.voiceWindowImage.getRight() + dx;
                    int bottomVImage = owner.voiceWindowImage.getBottom() + dy;
                    // 设置整个圆环底图，运动头像，暂停按钮的位置
                    owner.windowBg.layout(left, top, right, bottom);
                    owner.voiceWindowAvatar.layout(leftPort, topPort, rightPort, bottomPort);
                    owner.voiceWindowBg.layout(leftVBg, topVBg, rightVBg, bottomVBg);
                    owner.voiceWindowImage.layout(leftVImage, topVImage, rightVImage, bottomVImage);
                }
                // Updated on every move, dragging or not, so the next delta is measured from this
                // event.
                owner.lastTouchX = (int) event.getRawX();
                owner.lastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getRawX();
                int upY = (int) event.getRawY();
                if (owner.touchDragging) {
                    int dx = upX - owner.lastTouchX;
                    int dy = upY - owner.lastTouchY;
                    int left = v.getLeft() + dx;
                    int top = v.getTop() + dy;
                    int right = v.getRight() + dx;
                    int bottom = v.getBottom() + dy;
                    // Any release short of the right edge is pushed there. The right-edge check
                    // below then always fires and sets dx to the full distance; for example, a
                    // view whose right is 360 on a 1080 screen gets dx 720, so the children
                    // follow.
                    if (right < owner.screenWidth) {
                        right = owner.screenWidth;
                        left = owner.screenWidth - v.getWidth();
                    }

                    if (left <= 0) {
                        left = 0;
                        right = v.getWidth();
                        dx = 0 - v.getLeft();
                    }
                    if (top <= 0) {
                        top = 0;
                        bottom = v.getHeight();
                        dy = 0 - v.getTop();
                    }
                    if (right >= owner.screenWidth) {
                        right = owner.screenWidth;
                        left = right - v.getWidth();
                        dx = right - v.getRight();
                    }
                    if (bottom >= owner.usableHeight) {
                        bottom = owner.usableHeight;
                        top = bottom - v.getHeight();
                        dy = bottom - v.getBottom();
                    }
                    int leftPort = owner.voiceWindowAvatar.getLeft() + dx;
                    int topPort = owner.voiceWindowAvatar.getTop() + dy;
                    int rightPort = owner.voiceWindowAvatar.getRight() + dx;
                    int bottomPort = owner.voiceWindowAvatar.getBottom() + dy;

                    int leftVBg = owner.voiceWindowBg.getLeft() + dx;
                    int topVBg = owner.voiceWindowBg.getTop() + dy;
                    int rightVBg = owner.voiceWindowBg.getRight() + dx;
                    int bottomVBg = owner.voiceWindowBg.getBottom() + dy;

                    int leftVImage = owner.voiceWindowImage.getLeft() + dx;
                    int topVImage = owner.voiceWindowImage.getTop() + dy;
                    int rightVImage = owner.voiceWindowImage.getRight() + dx;
                    int bottomVImage = owner.voiceWindowImage.getBottom() + dy;
                    // 设置整个圆环底图，运动头像，暂停按钮的位置
                    owner.windowBg.layout(left, top, right, bottom);
                    owner.voiceWindowAvatar.layout(leftPort, topPort, rightPort, bottomPort);
                    owner.voiceWindowBg.layout(leftVBg, topVBg, rightVBg, bottomVBg);
                    owner.voiceWindowImage.layout(leftVImage, topVImage, rightVImage, bottomVImage);
                }
                // A release within the system touch slop of the press point in both axes counts as
                // a tap, even after a small drag. The window has already been snapped at this
                // point.
                int touchSlop = ViewConfiguration.get(owner).getScaledTouchSlop();
                if (Math.abs(upX - owner.pressDownX * 1.0) <= touchSlop && Math.abs(upY - owner.pressDownY * 1.0) <= touchSlop) {
                    Intent intent = new Intent(owner, VoiceOpenActivity.class);
                    intent.putExtra("activity", false);
                    // The player gets the current title and avatar from FloatingViewManager's
                    // shared state, not from this view.
                    intent.putExtra("voiceId", FloatingViewManager.currentTitle);
                    VoiceListBean voiceListBean = new VoiceListBean();
                    voiceListBean.setMasterAvatar(FloatingViewManager.currentUrl);
                    intent.putExtra("voiceListBean", voiceListBean);
                    owner.startActivity(intent);
                }
                owner.lastTouchX = (int) event.getRawX();
                owner.lastTouchY = (int) event.getRawY();
                // Ending the drag here means later MOVE events without a new DOWN won't move the
                // window.
                owner.touchDragging = false;
                break;

            case MotionEvent.ACTION_DOWN: // 首次接触屏幕的点，记录首次接触时刻
                // The press point is kept separately because lastTouchX and lastTouchY change on
                // every move.
                owner.pressDownX = owner.lastTouchX = (int) event.getRawX();
                owner.pressDownY = owner.lastTouchY = (int) event.getRawY();
                owner.touchDragging = true;
                break;
        }
        return true;
    }
}
