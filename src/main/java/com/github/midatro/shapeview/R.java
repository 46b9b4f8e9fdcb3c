package com.github.midatro.shapeview;

public final class R {
    public static final class attr {
        public static final int outerRadius = 0x7f010196;
        public static final int innerRadius = 0x7f010197;
        public static final int innerOffset = 0x7f010198;
        public static final int innerMargin = 0x7f010199;
        public static final int shapeColor = 0x7f010161;
        public static final int shapeStrokeColor = 0x7f010162;
        public static final int shapeStrokeWidth = 0x7f010163;
        public static final int shapeDashOnWidth = 0x7f010164;
        public static final int shapeDashOffWidth = 0x7f010165;
    }
    public static final class string {
        public static final int app_name = 0x7f080023;
    }
    public static final class styleable {
        public static final int[] ShapeView = { 0x7f010161, 0x7f010162, 0x7f010163, 0x7f010164, 0x7f010165 };
        public static final int ShapeView_shapeColor = 0;
        public static final int ShapeView_shapeStrokeColor = 1;
        public static final int ShapeView_shapeStrokeWidth = 2;
        public static final int ShapeView_shapeDashOnWidth = 3;
        public static final int ShapeView_shapeDashOffWidth = 4;
        public static final int[] TicketShapeView = { 0x7f010196, 0x7f010197, 0x7f010198, 0x7f010199 };
        public static final int TicketShapeView_outerRadius = 0;
        public static final int TicketShapeView_innerRadius = 1;
        public static final int TicketShapeView_innerOffset = 2;
        public static final int TicketShapeView_innerMargin = 3;
    }
}
