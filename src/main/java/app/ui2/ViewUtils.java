/*
 * Static helpers for view visibility, selection, enabling and click listeners. setViewVisible,
 * setViewsVisible, setViewsSelected, setChildrenSelected and disableViews hand the change to a
 * ViewStateController, as do the methods that forward to them. The rest change the views directly
 * or, for isEnabledFlag, ask AppContext.isRtl(). bindEnableOnInput is the one helper that leaves
 * lasting state: it attaches listeners that recompute a view's enabled state from a set of inputs.
 * Most remaining public methods are overloads or other names that forward to these.
 */
package app.ui2;

import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.brivinor.lib.basex.base.ViewFinder;

import app.core2.AppContext;
import app.log.Logger2;
import app.res4.DrawableIds;
import app.ui.SimpleTextWatcher;

/**
 * view相关的帮助类
 */

public final class ViewUtils {
    /**
     * 设置view的显示状态
     */
    public static void setViewVisible(ViewStateController controller, boolean visible, View view) {
        // false maps to GONE, so the view also gives up its layout space; INVISIBLE is never
        // chosen here.
        controller.setVisibility(view, visible ? View.VISIBLE: View.GONE);
    }

    /**
     * 设置view的显示状态
     */
    public static void setViewVisibleSwapped(ViewStateController controller, View view, boolean visible) {
        setViewVisible(controller, visible, view);
    }

    /**
     * 设置多个view的选中状态
     */
    public static void setViewsSelected(ViewStateController controller, boolean selected, View... views) {
        // A null array does nothing, but a null element is still passed on to the controller.
        if (views == null) {
            return;
        }
        for (View item : views) {
            controller.setViewSelected(selected, item);
        }
    }

    public static void disableViews(ViewStateController controller, View diableView, TextView... views) {
        // Always passes false, so this only ever asks the controller to disable.
        controller.combineViewEnabled(false, diableView, views);
    }

    /**
     * 设置可见性
     */
    public static void setViewsVisible(ViewStateController controller, boolean visible, View... views) {
        if (views == null) {
            return;
        }
        int visibility = visible ? View.VISIBLE: View.GONE;
        for (View item : views) {
            controller.setVisibility(item, visibility);
        }
    }

    /**
     * 设置当输入与button相连的输入框后button激活情况。
     */
    public static void bindEnableOnInput(ViewStateController controller, final boolean trim, final View view, final TextView... views) {
        // Nothing is bound when the target is null or there are no inputs.
        if (view == null || views == null || views.length == 0) {
            return;
        }
        // Enables view only when every CheckBox is checked and every other input reaches its
        // minimum length. It runs only from the listeners below, so the target keeps its current
        // state until the first text or check change.
        final Runnable updateEnabled = new Runnable() {

            @Override
            public void run() {
                boolean enable = true;
                for (TextView item : views) {
                    // CheckBox extends TextView, so it must be tested before the text check; its
                    // text is ignored and only its checked state counts.
                    if (item instanceof CheckBox) {
                        enable = ((CheckBox) item).isChecked();
                        if (!enable) {
                            break;
                        }
                        continue;
                    }
                    CharSequence content = item.getText();
                    // Example: the text "  ab " counts as 2 with trim and as 5 without.
                    int contentLength = trim? content.toString().trim().length(): content.length();
                    // The default minimum is one character. An int tag under
                    // DrawableIds.minTextLenTag overrides it; for example, tag 6 leaves "abcde"
                    // too short.
                    int min_length = 1;
                    try {
                        Object lengthObj = item.getTag(DrawableIds.minTextLenTag);
                        if (lengthObj != null) {
                            min_length =  (int) lengthObj;
                        }
                    } catch (Exception e) {
                        // A tag that is not an Integer fails the cast and is logged, and
                        // min_length stays 1.
                        Logger2.logErrorMessage("tag:liviViewHelperMinTextLen需要是int");
                    }
                    if (contentLength < min_length) {
                        enable = false;
                        break;
                    }

                }
                view.setEnabled(enable);
            }
        };
        // One watcher and one check listener are created lazily and shared by all inputs, since
        // both only trigger the same recomputation.
        SimpleTextWatcher textWatcher = null;
        CompoundButton.OnCheckedChangeListener checkListener = null;
        for (TextView item : views) {
            // A CheckBox gets the check listener, which replaces any listener already set on it;
            // other inputs get the text watcher added alongside any existing ones.
            if (item instanceof CheckBox) {
                if (checkListener == null) {
                    checkListener = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            updateEnabled.run();
                        }
                    };
                }
                ((CheckBox) item).setOnCheckedChangeListener(checkListener);
                continue;
            }
            if (textWatcher == null) {
                textWatcher = new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                        updateEnabled.run();
                    }
                };
            }
            item.addTextChangedListener(textWatcher);
        }
    }


    /**
     * 为多个view设置点击监听
     *
     * @param ids 可以是{@link View}或id，也可以两者混合
     */
    public static void setClickListenersByIds(ViewStateController controller, View.OnClickListener listener, ViewFinder filter, Object... ids) {
        // Each item may be a View, used as is, or an Integer id looked up through filter; ids not
        // found and other types are skipped. filter must be non-null whenever an Integer is
        // present.
        for (Object item : ids) {
            View itemView = null;
            if (item instanceof View) {
                itemView = (View) item;
            } else if (item instanceof Integer) {
                itemView = filter.findViewById((Integer) item);
                if (itemView == null) {
                    continue;
                }
            } else {
                continue;
            }
            itemView.setOnClickListener(listener);
        }
    }

    /**
     * 设置选择状态(如果有更新的话，忽略不必要更新)
     */
    public static void setSelectedIfChanged(ViewStateController controller, boolean selected, View view) {
        // A null view does nothing, and setSelected is called only when the state actually
        // differs.
        if (view == null) {
            return;
        }
        if (view.isSelected() == selected) {
            return;
        }
        view.setSelected(selected);
    }

    public static void setChildrenSelected(ViewStateController controller, boolean selected, ViewGroup group) {
        // The group and its direct children are updated but deeper descendants are not; group must
        // not be null.
        controller.setViewSelected(selected, group);
        int childCount = group.getChildCount();
        for (int ii = 0; ii < childCount; ii++) {
            controller.setViewSelected(selected, group.getChildAt(ii));
        }
    }

    public static boolean isEnabledFlag(ViewStateController controller) {
        return AppContext.isRtl();
    }

    public static void setViewVisibility(ViewStateController controller,View view, int visibility) {
        if(view != null){
            // Writes only when the visibility differs; a null view is ignored.
            if(view.getVisibility() != visibility){
                view.setVisibility(visibility);
            }
        }
    }
    public static void setViewsEnabled(ViewStateController controller,boolean enabled, ViewFinder filter, Object... ids) {
        // Items are resolved as in setClickListenersByIds: Views directly, Integer ids through
        // filter, anything else skipped.
        for (Object item : ids) {
            View itemView = null;
            if (item instanceof View) {
                itemView = (View) item;
            } else if (item instanceof Integer) {
                itemView = filter.findViewById((Integer) item);
                if (itemView == null) {
                    continue;
                }
            } else {
                continue;
            }
            itemView.setEnabled(enabled);
        }
    }
    public static void setClickListeners(ViewStateController controller,View.OnClickListener listener, View...views) {
        // views and each of its elements must be non-null; the same listener instance goes on all
        // of them.
        for (View item : views) {
            item.setOnClickListener(listener);
        }
    }

    public static void combineViewEnabled(ViewStateController controller, View view, TextView... views) {
        // Disables through the controller; the overload with a trim flag binds input-driven
        // enabling instead.
        disableViews(controller, view, views);
    }

    public static void combineViewEnabled(ViewStateController controller, boolean trim, View view, TextView... views) {
        bindEnableOnInput(controller, trim, view, views);
    }

    public static boolean isRtl(ViewStateController controller) {
        // Same result as isEnabledFlag, which is AppContext.isRtl().
        return isEnabledFlag(controller);
    }

    public static void setViewGroupSelectedWithChild(ViewStateController controller, boolean selected, ViewGroup group) {
        setChildrenSelected(controller, selected, group);
    }

    public static void setViewSelected(ViewStateController controller, boolean selected, View view) {
        // A single View argument picks this non-varargs overload, which sets the state directly;
        // two or more views go to the varargs overload below, which uses the controller.
        setSelectedIfChanged(controller, selected, view);
    }

    public static void setViewSelected(ViewStateController controller, boolean selected, View... views) {
        setViewsSelected(controller, selected, views);
    }

    public static void setViewShow(ViewStateController controller, View view, boolean visible) {
        // Takes the view before the flag, while the next two overloads take the flag first.
        setViewVisibleSwapped(controller, view, visible);
    }

    public static void setViewShow(ViewStateController controller, boolean visible, View view) {
        setViewVisible(controller, visible, view);
    }

    public static void setViewShow(ViewStateController controller, boolean visible, View... views) {
        // One view resolves to the overload above, and both paths end in controller.setVisibility.
        setViewsVisible(controller, visible, views);
    }

    public static void setViewsClickListener(ViewStateController controller, View.OnClickListener listener, ViewFinder filter, Object... ids) {
        // Forwards to setClickListenersByIds, so Views and Integer ids may be mixed.
        setClickListenersByIds(controller, listener, filter, ids);
    }

    public static void setViewsClickListener(ViewStateController controller, View.OnClickListener listener, View... views) {
        setClickListeners(controller, listener, views);
    }

    public static void setVisibility(ViewStateController controller, View view, int visibility) {
        setViewVisibility(controller, view, visibility);
    }
}
