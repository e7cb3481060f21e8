/*
 * Shows a fixed list of pages in an endlessly wrapping ViewPager, with a row of dot indicators and
 * an animated swipe hint. The adapter has two extra positions: position 0 holds another instance
 * of the last page, and the final position another instance of the first. When scrolling settles
 * on either one, the pager jumps without animation to the matching real page. A page-change
 * listener keeps the dots and the stored hint flag up to date, while onResume and onPause start
 * and stop the hint animation built in onViewCreated. Subclasses pass the page list to the
 * constructor.
 */
package app.settings;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elnero.mars.terraformed.R;
import com.elnero.mars.terraformed.utils.MyViewPager;

import app.ui.SettingsActivity;

public abstract class SettingsPagerFragment extends Fragment {
    /**
     * Class and arguments for one page; args stays null when the single-argument constructor is
     * used.
     */
    public static class PageInfo {
        public Bundle args;
        public Class<? extends Fragment> fragmentClass;

        public PageInfo(Class<? extends Fragment> fragmentClass, Bundle args) {
            this.fragmentClass = fragmentClass;
            this.args = args;
        }

        public PageInfo(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }
    }

    protected final Fragment[] pages;
    protected final PageInfo[] pageInfos;
    public LinearLayout circles;
    public MyViewPager pager;
    private SharedPreferences prefs;
    private AnimatorSet swipeHintAnimator;

    public SettingsPagerFragment(PageInfo[] pageInfos) {
        super(R.layout.settings_main_view_pager);
        this.pageInfos = pageInfos;
        // Two slots more than there are real pages, for the wrap-around copies; the adapter fills
        // them on demand.
        pages = new Fragment[pageInfos.length + 2];
    }

    @TargetApi(Build.VERSION_CODES.P) private WindowInsets onApplyInsets(View v, WindowInsets insets) {
        DisplayCutout cutout = insets.getDisplayCutout();
        int l = 0, r = 0, t = 0, b = 0;
        // Negative safe insets are clamped to zero, and applyPadding uses only the bottom value.
        if (cutout != null) {
            l = cutout.getSafeInsetLeft();
            r = cutout.getSafeInsetRight();
            t = cutout.getSafeInsetTop();
            b = cutout.getSafeInsetBottom();
            l = Math.max(l, 0);
            r = Math.max(r, 0);
            t = Math.max(t, 0);
            b = Math.max(b, 0);
            Rect vRect = new Rect();
            v.getWindowVisibleDisplayFrame(vRect);
            for (Rect rect : cutout.getBoundingRects()) {
                if (rect.right >= vRect.right * 0.9 && rect.top <= vRect.top * 0.1) {
                    break;
                }
            }
        }
        applyPadding(l, r, b);
        // Returns the insets unconsumed.
        return insets;
    }

    @TargetApi(Build.VERSION_CODES.P) void setupInsets(View v) {
        // DisplayCutout exists only from API 28, so older versions get no listener and no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            v.setOnApplyWindowInsetsListener(this::onApplyInsets);
        }
    }

    void applyPadding(int l, int r, int b) {
        requireView().findViewById(R.id.main).setPadding(0,
                0, 0, b);
    }

    public Fragment createPage(int index) {
        try {
            // The page class needs a public no-argument constructor; any reflection failure is
            // rethrown as an unchecked exception.
            Fragment result = pageInfos[index].fragmentClass.newInstance();
            result.setArguments(pageInfos[index].args);
            return result;
        } catch(Exception e) {
            throw new RuntimeException(e);
        }
    }

    void updateCircles(int activeIndex) {
        for (int i = 0; i < circles.getChildCount(); i++) {
            View page = circles.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) page.getLayoutParams();
            // Only the dot at activeIndex gets the active drawable. Setting the same params back
            // asks for a new layout pass.
            if (i == activeIndex) {
                page.setBackgroundResource(R.drawable.circle_active);
            } else {
                page.setBackgroundResource(R.drawable.circle_default);
            }
            page.setLayoutParams(params);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override public void onResume() {
        super.onResume();
        // Once a swipe has been seen, the hint stays hidden on every later resume, because nothing
        // here clears the flag.
        if (prefs.getBoolean("swipe_hint_shown", false)) {
            requireView().findViewById(R.id.swipe_hint).setVisibility(View.GONE);
        } else {
            swipeHintAnimator.start();
        }
    }

    @Override public void onPause() {
        super.onPause();
        swipeHintAnimator.cancel();
    }

    private void onCircleClicked(int i, View v) {
        // Real page i sits at pager position i + 1, because position 0 holds the wrap copy.
        pager.setCurrentItem(i + 1, true);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        circles = view.findViewById(R.id.circles);
        pager = view.findViewById(R.id.pager);
        pager.forwardTouchesTo(((SettingsActivity)requireActivity()).surfaceView, null);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            // pages 0 and length - 1 mirror the last and first real page for endless paging
            @Override public Fragment getItem(int position) {
                // Each position is built once and cached. With 3 pages, position 0 maps to page (0
                // - 1 + 3) % 3 = 2, positions 1 to 3 map to pages 0 to 2, and position 4 maps to
                // page 0.
                if (pages[position] == null) {
                    pages[position] = createPage(
                            (position - 1 + pageInfos.length) % pageInfos.length);
                }
                return pages[position];
            }

            @Override public int getCount() {
                return pages.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int lastPosition;

            @Override public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Rounds the position to the nearer page, where an offset of 0.5 or more counts as
                // the next page, and updates the dots only when that changes. With 5 slots,
                // lastPosition 0 lights dot (0 - 1 + 5 - 2) % 3 = 2 and lastPosition 4 lights dot
                // 0.
                if(position + (offset < .5f ? 0 : 1) != lastPosition){
                    lastPosition = position + (offset < .5f ? 0 : 1);
                    updateCircles((lastPosition - 1 + (pages.length)
                            - 2) % (pages.length - 2));
                }
                // A drag of more than a fifth of a page counts as having learned the gesture: the
                // flag is saved, the hint is hidden and its animation stops.
                if (Math.abs(offset) > 0.2) {
                    prefs.edit().putBoolean("swipe_hint_shown", true).apply();
                    requireView().findViewById(R.id.swipe_hint).setVisibility(View.GONE);
                    swipeHintAnimator.cancel();
                }
            }

            @Override public void onPageScrollStateChanged(int state) {
                // The jump waits until scrolling is idle, so the swap cannot be seen. With 5
                // slots, landing on 0 goes to 3 and landing on 4 goes to 1, each showing the same
                // page class and arguments.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (lastPosition == 0) {
                        pager.setCurrentItem(pages.length - 2, false);
                    } else if (lastPosition == pages.length - 1) {
                        pager.setCurrentItem(1, false);
                    }
                }
            }

            @Override public void onPageSelected(int position) {
            }
        });
        // Fixed to 1, skipping the mirror page, so the view starts on the first real page.
        // Must follow setting the adapter.
        pager.setCurrentItem(1, false);
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // One dot per real page, leaving out the two wrap copies; each click listener captures its
        // own copy of the index.
        for (int i = 0; i < pages.length - 2; i++) {
            View newCircle = LayoutInflater.from(getContext())
                    .inflate(R.layout.circle, circles, false);
            int index = i;
            newCircle.setOnClickListener(v -> onCircleClicked(index, v));
            circles.addView(newCircle);
        }
        updateCircles(0);
        setupInsets(view);
        View swipeHint = view.findViewById(R.id.swipe_hint);
        // Moves the hint back and forth between plus and minus the amplitude, 500 ms each way,
        // forever, after a 5 s wait.
        ObjectAnimator translator = ObjectAnimator.ofFloat(
                swipeHint, View.TRANSLATION_X,
                getResources().getDimension(R.dimen.swipe_hint_amplitude),
                -getResources().getDimension(R.dimen.swipe_hint_amplitude))
                .setDuration(500);
        translator.setRepeatCount(ValueAnimator.INFINITE);
        translator.setRepeatMode(ValueAnimator.REVERSE);
        translator.setStartDelay(5000);
        // Fades the hint in over 1 s after the same 5 s wait, so it appears as the motion begins.
        Animator fader = ObjectAnimator.ofFloat(
                swipeHint, View.ALPHA, 0.0f, 1.0f).setDuration(1000);
        fader.setStartDelay(5000);
        // Built here but started in onResume, which runs after onViewCreated, and cancelled in
        // onPause.
        swipeHintAnimator = new AnimatorSet();
        swipeHintAnimator.playTogether(translator, fader);
    }
}
