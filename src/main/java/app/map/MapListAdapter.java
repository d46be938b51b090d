/*
 * Lists maps as cards, each drawing the map in a MapView with its name, a status line and action
 * buttons, followed by an optional footer whose click goes to onFooterClick. Positions below
 * getMapCount are map cards, and any later position is the footer. setFilter and
 * setShowPlaceholder store state that counting and binding read, then call refresh. All card
 * buttons share one click listener, which reads the position from the button's tag and picks a
 * callback by view id.
 */
package app.map;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivinor.lib.livi.map.MapView;

import app.adapter.RecyclerListAdapter;
import app.bean.MapBean;
import app.device.DeviceUtils;
import app.device.RobotMode;
import app.resources.LegacyResourceIds;
import app.resources.ResourceIds2;
import app.res3.ViewIds;
import app.ui.ThrottledClickListener;
import app.util.DimenUtil;

public class MapListAdapter extends RecyclerListAdapter<MapBean>
{
    /**
     * View type values are 0 for map cards and 1 for the footer; getLayoutRes and createViewHolder
     * switch on them.
     */
    private int mapItemType=0;
    private int footerItemType=1;

    /**
     * With this on and no maps, getItemCount returns 0, which hides the footer as well.
     */
    private boolean showPlaceholder;
    /**
     * Compared with each map's id to decide whether to show the selected indicator and the edit
     * button.
     */
    private int selectedType;
    /**
     * RobotMode.stop or suspend reveals extra buttons during binding.
     */
    private RobotMode statusFilter;

    private ThrottledClickListener mapClickListener=new ThrottledClickListener()
    {
        @Override
        public void onThrottledClick(View view)
        {
            if(listener==null) return;

            int tag=(Integer)view.getTag();
            MapBean item=getItemAt(tag);
            int id=view.getId();

            // Ids map to callbacks exactly as this chain reads, not by name: the delete button
            // calls onPrimaryAction and the primary button calls onSecondaryAction.
            if(id==ViewIds.deleteId)
                listener.onPrimaryAction(tag,item);
            else if(id==ViewIds.primaryId)
                listener.onSecondaryAction(tag,item);
            else if(id==ViewIds.secondaryId)
                listener.onQuaternaryAction(tag,item);
            else if(id==ViewIds.tertiaryId)
                listener.onTertiaryAction(tag,item);
            else if(id==ViewIds.editId)
                listener.onQuinaryAction(tag,item);
        }
    };

    private ThrottledClickListener footerClickListener=new ThrottledClickListener()
    {
        @Override
        public void onThrottledClick(View view)
        {
            if(listener==null) return;
            listener.onFooterClick();
        }
    };

    private MapItemListener listener;
    private int mapZoom;

    public MapListAdapter(Context context,MapItemListener listener)
    {
        super(context);
        this.listener=listener;

        // 116 dp in pixels, used as the MapView's maximum width and height.
        mapZoom=DimenUtil.dpToPx(116);
    }

    @Override
    public int getItemViewType(int position)
    {
        // With 3 maps, positions 0 to 2 are map cards and position 3 is the footer.
        return (position<getMapCount())?mapItemType:footerItemType;
    }

    @Override
    protected int getLayoutRes(int viewType)
    {
        return (viewType==mapItemType)?LegacyResourceIds.mapItemLayout:LegacyResourceIds.footerLayout;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view,int viewType)
    {
        return (viewType==mapItemType)?new MapViewHolder(view):new FooterViewHolder(view);
    }

    public int getMapCount()
    {
        return super.getItemCount();
    }

    public void setFilter(int selectedRoomType,RobotMode status)
    {
        selectedType=selectedRoomType;
        statusFilter=status;
        refresh();
    }

    public void setShowPlaceholder(boolean showPlaceholder)
    {
        this.showPlaceholder=showPlaceholder;
        refresh();
    }

    @Override
    public int getItemCount()
    {
        // A trailing footer item is added while fewer than four maps with an id other than 1 exist.
        int count=super.getItemCount();
        // Otherwise an empty list still returns 1, which is the footer alone.
        if(showPlaceholder&&count==0)
            return 0;

        int showableMapCount=0;
        // Example: ids 1, 2, 3, 4 give three showable maps and 5 items; ids 2, 3, 4, 5 give four
        // showable maps and 4 items, with no footer.
        for(MapBean map:getItems())
        {
            if(map.getId()!=1)
                showableMapCount++;
        }

        if(showableMapCount<4)
            return count+1;
        else
            return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position)
    {
        // The casts rely on createViewHolder having built the holder class for the same view type.
        int type=getItemViewType(position);
        if(type==mapItemType)
            ((MapViewHolder)holder).bind(position);
        else if(type==footerItemType)
            ((FooterViewHolder)holder).bind(position);
    }

    /**
     * The map callbacks receive the adapter position and the map at that position.
     */
    public interface MapItemListener
    {
        void onPrimaryAction(int position,MapBean item);
        void onFooterClick();
        void onTertiaryAction(int position,MapBean item);
        void onQuinaryAction(int position,MapBean item);
        void onQuaternaryAction(int position,MapBean item);
        void onSecondaryAction(int position,MapBean item);
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder
    {
        View footerView;

        FooterViewHolder(View view)
        {
            super(view);
            footerView=view.findViewById(ViewIds.footerId);
            // Set once here, because bind has nothing per position to fill.
            footerView.setOnClickListener(footerClickListener);
        }

        public void bind(int position)
        {
        }
    }

    private class MapViewHolder extends RecyclerView.ViewHolder
    {
        MapView mapView;
        TextView titleView;
        TextView statusView;
        View selectedIndicator;
        View primaryButton;
        View secondaryButton;
        View tertiaryButton;
        View deleteButton;
        View editButton;

        MapViewHolder(View view)
        {
            super(view);
            mapView=view.findViewById(ViewIds.mapId);
            mapView.setMapType(11);
            mapView.getMapParms().setMaxSize(mapZoom,mapZoom);
            titleView=view.findViewById(ViewIds.titleId);
            statusView=view.findViewById(ViewIds.labelId);
            selectedIndicator=view.findViewById(ViewIds.selectedId);
            primaryButton=view.findViewById(ViewIds.primaryId);
            secondaryButton=view.findViewById(ViewIds.secondaryId);
            tertiaryButton=view.findViewById(ViewIds.tertiaryId);
            deleteButton=view.findViewById(ViewIds.deleteId);
            editButton=view.findViewById(ViewIds.editId);

            // The shared listener tells these clicks apart by view id.
            setViewsClickListener(mapClickListener,deleteButton,primaryButton,secondaryButton,tertiaryButton,editButton);
        }

        public void bind(int position)
        {
            // The tags are rewritten on every bind because holders are recycled across positions.
            primaryButton.setTag(position);
            secondaryButton.setTag(position);
            tertiaryButton.setTag(position);
            deleteButton.setTag(position);
            editButton.setTag(position);

            // Taken from the adapter-wide filter, so every card sees the same value.
            boolean isDockingOrSuspended=(statusFilter==RobotMode.stop||statusFilter==RobotMode.suspend);
            MapBean map=getItemAt(position);

            mapView.setResetRoom(true);
            mapView.setMap(map);
            titleView.setText(DeviceUtils.getRobotApi().getMapName(map));

            // The id-1 map shows paused or active text, shows the delete button only while stopped
            // or suspended, and disables the other four buttons.
            if(map.getId()==1)
            {
                statusView.setText(isDockingOrSuspended?ResourceIds2.pausedText:ResourceIds2.activeText);
                setViewShow(isDockingOrSuspended,deleteButton);
                setViewsEnabled(false,primaryButton,secondaryButton,tertiaryButton,editButton);
            }
            else
            {
                // Enabling the four buttons undoes the disabling left by an id-1 bind on the
                // same recycled holder. Tertiary shows only while stopped or suspended. Edit also
                // shows when this map's id differs from selectedType.
                statusView.setText(map.getLabel());
                setViewShow(false,deleteButton);
                setViewsEnabled(true,primaryButton,secondaryButton,tertiaryButton,editButton);
                setViewShow(isDockingOrSuspended,tertiaryButton);
                setViewShow(isDockingOrSuspended||map.getId()!=selectedType,editButton);
            }

            // Applies to both branches: only the map whose id equals selectedType shows the
            // indicator.
            setViewShow(map.getId()==selectedType,selectedIndicator);
        }
    }
}
