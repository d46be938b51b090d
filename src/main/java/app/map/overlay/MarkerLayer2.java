/*
 * Draws per-region setting badges over the map: for each region type in the map state's type map,
 * up to two icons, one for the suction level and one for the spray type, on a translucent rounded
 * bubble. A region is skipped when its type is 0 or 1, or when it lacks an anchor, a mode config
 * or a cleaning config. When the map type classifies as 2, only types in getSelectedIndexes are
 * drawn. Nothing is drawn unless isDrawTiles is set.
 */
package app.map.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import app.bean.CleanMethod;
import app.bean.MapBean;
import app.bean.ModeConfig;
import app.codec.Codes;
import app.util.DimenUtil;

import com.brivinor.lib.livi.map.MapParams;
import com.brivinor.lib.livi.map.helper.MapResources;

import java.util.List;

public class MarkerLayer2 extends LayerDecorator {

  private int offsetY;
  private int iconOffsetX;
  private int bubbleHeight;
  private int strokeWidth;
  private int cornerRadius;
  private int bubblePadding;

  private RectF bubbleRect;
  private Paint bubblePaint;

  public MarkerLayer2(OverlayHost wrapped) {
    super(wrapped);
    // Vertical shift, in screen pixels, from a region's anchor down to the badge center.
    offsetY = DimenUtil.getDimenPx(8) + DimenUtil.getDimen(12);
    iconOffsetX = DimenUtil.getDimen(10);
    bubbleHeight = DimenUtil.getDimen(30);
    strokeWidth = DimenUtil.getDimen(1);
    cornerRadius = DimenUtil.getDimen(3);
    bubblePadding = DimenUtil.getDimen(10);

    bubbleRect = new RectF();
    bubblePaint = new Paint();
    bubblePaint.setAntiAlias(true);
    // Translucent white fill for the bubble.
    bubblePaint.setColor(0x60FFFFFF);
    bubblePaint.setStyle(Paint.Style.FILL);
  }

  @Override
  protected void drawLayer(Canvas canvas) {

    MapParams s = wrapped.getMapState();

    if(!s.isDrawTiles()) return;
    MapBean map = s.getMap();
    if(map==null) return;

    SparseArray<ModeConfig> configs = map.getRegions();
    if(configs==null) return;

    SparseArray typeMap = s.getTypeMap();
    if(typeMap==null) return;
    canvas.save();
    float[] values = s.fetchMatrixValues(false);
    float translateX = values[2];
    float translateY = values[5];
    float scaleX = values[0];
    float scaleY = values[4];

    // Only translation goes into the canvas; anchors are scaled by hand, so bubbles and icons keep
    // their pixel size at any zoom.
    canvas.translate(translateX, translateY);
    int size = typeMap.size();

    for(int i = 0; i < size; ++i) {
      Integer type = typeMap.keyAt(i);
      // types 0 and 1 get no markers
      if(type==0 || type==1) {
        continue;
      }
      // Holds the region's anchor in map pixels, with x at index 0 and y at index 1.
      int[] array = (int[]) typeMap.get(type);
      if(array==null || array.length==0) {
        continue;
      }
      ModeConfig modeConfig = configs.get(type);
      if(modeConfig==null) {
        continue;
      }
      CleanMethod config = modeConfig.getConfig();
      if(config==null) {
        continue;
      }
      // In this map class the layer follows the selection; a null list means no filter.
      if(Codes.classify(s.getMapType())==2) {
        List<Integer> list = getSelectedIndexes();
        if(list!=null && !list.contains(type)) {
          continue;
        }
      }
      int suction = config.getSuction();
      int spray = config.getSpray();
      boolean flag1;
      // A level or type of zero or below means that setting has no icon.
      if(suction > 0) {
        flag1 = true;
      } else {
        flag1 = false;
      }

      boolean flag2;
      if(spray > 0) {
        flag2 = true;
      } else {
        flag2 = false;
      }

      // Example: anchor y 50, scaleY 2, offsetY 20 and strokeWidth 1 give centerY 121 before
      // translation.
      float mapPointY = array[1] * scaleY + offsetY + strokeWidth;
      int centerY = (int) mapPointY;

      int bubbleCenterX;
      int bubbleLeft;
      int bubbleTop;
      int bubbleRight;
      int bubbleBottom;
      // With both icons the bubble is twice as wide: with bubblePadding 10 and strokeWidth 1 it
      // spans 42 by 22 px around the center, and with one icon it spans 22 by 22. With neither
      // icon, nothing is drawn for the region.
      if(flag1 && flag2) {
        bubbleCenterX = (int)(array[0] * scaleX);
        bubbleLeft = bubbleCenterX - bubblePadding*2 - strokeWidth;
        bubbleTop = centerY - bubblePadding - strokeWidth;
        bubbleRight = bubbleCenterX + bubblePadding*2 + strokeWidth;
        bubbleBottom = centerY + bubblePadding + strokeWidth;
        bubbleRect.left = (float)bubbleLeft;
        bubbleRect.top = (float)bubbleTop;
        bubbleRect.right = (float)bubbleRight;
        bubbleRect.bottom = (float)bubbleBottom;
        canvas.drawRoundRect(bubbleRect, (float)cornerRadius, (float)cornerRadius, bubblePaint);
      } else if(flag1 || flag2) {
        bubbleCenterX = (int)(array[0] * scaleX);
        bubbleLeft = bubbleCenterX - bubblePadding - strokeWidth;
        bubbleTop = centerY - bubblePadding - strokeWidth;
        bubbleRight = bubbleCenterX + bubblePadding + strokeWidth;
        bubbleBottom = centerY + bubblePadding + strokeWidth;
        bubbleRect.left = (float)bubbleLeft;
        bubbleRect.top = (float)bubbleTop;
        bubbleRect.right = (float)bubbleRight;
        bubbleRect.bottom = (float)bubbleBottom;
        canvas.drawRoundRect(bubbleRect, (float)cornerRadius, (float)cornerRadius, bubblePaint);
      }

      Drawable drawable;
      int centerX;

        // When both icons show, suction shifts left and spray shifts right by iconOffsetX; a
        // single icon sits on the anchor. Each drawable is centered on its point at its intrinsic
        // size.
        if(flag1) {
          drawable = MapResources.getLevelDrawable(suction);


          centerX = (int)(array[0] * scaleX);
          if(flag2) {
            centerX -= iconOffsetX;
          }

          int widthRadius = drawable.getIntrinsicWidth() / 2;
          int heightRadius = drawable.getIntrinsicHeight() / 2;
          drawable.setBounds(centerX - widthRadius, centerY - heightRadius, centerX + widthRadius, centerY + heightRadius);
          drawable.draw(canvas);
        }

        if(flag2) {
          drawable = MapResources.getTypeDrawable(spray);
          centerX = (int)(array[0] * scaleX);
          if(flag1) {
            centerX += iconOffsetX;
          }

          int widthRadius = drawable.getIntrinsicWidth() / 2;
          int heightRadius = drawable.getIntrinsicHeight() / 2;
          drawable.setBounds(centerX - widthRadius, centerY - heightRadius, centerX + widthRadius, centerY + heightRadius);
          drawable.draw(canvas);
        }


    }

    canvas.restore();
  }

}
