/*
 * Tests whether a four-cornered shape meets a circle and whether two segments cross, using plain
 * dot and cross products. rectIntersectsCircle chains the helpers in turn: center inside the
 * shape, then any corner within r, then any edge cutting the circle.
 */
package com.brivinor.lib.livi.map.helper;

import app.log.Logger2;

public class GeometryUtils {

    /**
     * Corners must run in order around the shape, since the edges are taken as 1-2, 2-3, 3-4 and
     * 4-1.
     */
    public static boolean rectIntersectsCircle(
            float x1, float y1,
            float x2, float y2,
            float x3, float y3,
            float x4, float y4,
            float cx, float cy, float r){
        Logger2.logObjects("rectIntersectCircle x1:",x1,", y1:",y1,", x2:",x2,", y2:",y2,", x3:",x3,", y3:",y3, ", x4:",x4,", y4:",y4, ", ox:",cx,", oy:",cy,", r:",r);
        if(isPointInsideRect(x1,y1,x2,y2,x3,y3,x4,y4,cx,cy)){
            return true;
        }
        if(distance(x1,y1,cx,cy)<=r){
            return true;
        }
        if(distance(x2,y2,cx,cy)<=r){
            return true;
        }
        if(distance(x3,y3,cx,cy)<=r){
            return true;
        }
        if(distance(x4,y4,cx,cy)<=r){
            return true;
        }

        if(segmentIntersectsCircle(x1,y1,x2,y2,cx,cy,r)){
           return true;
        }

        if(segmentIntersectsCircle(x2,y2,x3,y3,cx,cy,r)){
            return true;
        }

        if(segmentIntersectsCircle(x3,y3,x4,y4,cx,cy,r)){
            return true;
        }

        if(segmentIntersectsCircle(x4,y4,x1,y1,cx,cy,r)){
            return true;
        }

        return false;
    }

    public static double distance(float ox,float oy,float px,float py){
        return Math.sqrt((px-ox)*(px-ox)+(py-oy)*(py-oy));
    }

    private static float dotProduct(float ax, float ay, float bx, float by, float cx, float cy) {
        float abX = bx-ax;
        float abY = by - ay;
        float acX = cx-ax;
        float acY = cy - ay;
        return abX * acX + abY * acY;
    }

    /**
     * The point must project forward along both edges leaving corner 1 and both edges leaving
     * corner 3, and a point on an edge counts as outside. Example: corners (0,0), (2,0), (2,1),
     * (0,1) and point (1,0.5) give products 2, 0.5, 2 and 0.5, so the result is true.
     */
    public static boolean isPointInsideRect(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float px, float py) {
        return dotProduct(x1, y1, x2, y2, px, py) > 0.00f && dotProduct(x1, y1, x4, y4, px, py) > 0.00f && dotProduct(x3, y3, x4, y4, px, py) > 0.00f && dotProduct(x3, y3, x2, y2, px, py) > 0.00f;
    }

    public static boolean segmentsIntersect(double x1, double y1, double x2, double y2, double x3, double y3, double x4, double y4)
    {
        // 快速排斥，以l1、l2为对角线的矩形
        if (Math.max(x1, x2) < Math.min(x3, x4)
                || Math.max(y1, y2) < Math.min(y3, y4)
                || Math.max(x3, x4) < Math.min(x1, x2)
                || Math.max(y3, y4) < Math.min(y1, y2))
        {
            return false;//一定不相交
        }
    // 跨立试验
        if ((((x1 - x3) * (y4 - y3) - (y1 - y3) * (x4 - x3)) * ((x2 - x3)
                * (y4 - y3) - (y2 - y3) * (x4 - x3)) > 0)
                || (((x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1)) * ((x4 - x1)
                * (y2 - y1) - (y4 - y1) * (x2 - x1)) > 0))
        {
            // A positive product means both ends of one segment lie strictly on one side of the
            // other's line. A zero product, such as an end touching the other segment, counts as
            // crossing.
            return false;
        }
        return true;
    }

    public static boolean segmentIntersectsCircle(float x1,float y1,float x2,float y2,float a, float b, float r){

        double d1 = distance(x1,y1,a,b);
        if(d1<r){
            return true;
        }
        double d2 = distance(x2,y2,a,b);
        if(d2<r){
            return true;
        }

        // line through both end points as A*x + B*y + C = 0
        double A,B,C;
        if(x1==x2){
            A = 1;
            B = 0;
            C = -x1;

        }else if (y1==y2){
            A = 0;
            B = 1;
            C = -y1;
        }else{
            A = y1-y2;
            B = x2-x1;
            C = x1*y2-y1*x2;
        }

        // Compares the squared center-to-line distance, dd² / (A² + B²), with r², so no square
        // root is needed.
        double dd = a*A+b*B+C;
        if(dd*dd > (A*A+B*B)*r*r){
           return false;
        }else{
            // Both values are positive only when the foot of the perpendicular from the center
            // lies strictly between the ends. Example: segment (0,0) to (4,0), center (2,1), r 2:
            // dd is 1, which is below 4, and d and d3 are both 8, so the result is true.
            double d = (a-x1)*(x2-x1)+(b-y1)*(y2-y1);
            double d3 = (a-x2)*(x1-x2)+(b-y2)*(y1-y2);
            if(d>0 && d3 > 0){
                return true;
            }else{
                return false;
            }
        }
    }

}
