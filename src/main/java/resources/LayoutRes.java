package resources;

import com.brivinor.yuismart.R;

/**
 * Layouts of the robot map views.
 */
public final class LayoutRes {
    public static final int view_map_edit = R.layout.view_map_edit;
    public static final int view_robot_wait = R.layout.view_robot_wait;
}
