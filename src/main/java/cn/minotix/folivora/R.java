package cn.minotix.folivora;

public final class R {

    private R() {
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] Folivora = {
                2130772336, 2130772337, 2130772338, 2130772339
        };
        public static final int[] Folivora_Animation = {
                2130772340, 2130772341, 2130772342, 2130772343, 2130772344, 2130772345, 2130772346, 2130772347, 2130772348,
                2130772349, 2130772350, 2130772351, 2130772352, 2130772353, 2130772354, 2130772355, 2130772356, 2130772357,
                2130772358, 2130772359, 2130772360, 2130772361, 2130772362
        };
        public static final int[] Folivora_Clip = {
                2130772363, 2130772364, 2130772365, 2130772366
        };
        public static final int[] Folivora_Inset = {
                2130772367, 2130772368, 2130772369, 2130772370, 2130772371, 2130772372
        };
        public static final int[] Folivora_Layer = {
                2130772373, 2130772374, 2130772375, 2130772376, 2130772377, 2130772378, 2130772379, 2130772380, 2130772381,
                2130772382, 2130772383, 2130772384, 2130772385, 2130772386, 2130772387, 2130772388, 2130772389, 2130772390,
                2130772391, 2130772392, 2130772393, 2130772394, 2130772395, 2130772396, 2130772397, 2130772398, 2130772399,
                2130772400, 2130772401, 2130772402
        };
        public static final int[] Folivora_Level = {
                2130772403, 2130772404, 2130772405, 2130772406, 2130772407, 2130772408, 2130772409, 2130772410, 2130772411,
                2130772412, 2130772413, 2130772414, 2130772415, 2130772416, 2130772417, 2130772418
        };
        public static final int[] Folivora_Ripple = {
                2130772330, 2130772419, 2130772420
        };
        public static final int[] Folivora_Scale = {
                2130772421, 2130772422, 2130772423, 2130772424, 2130772425
        };
        public static final int[] Folivora_Selector = {
                2130772426, 2130772427, 2130772428, 2130772429, 2130772430, 2130772431, 2130772432, 2130772433, 2130772434,
                2130772435, 2130772436, 2130772437, 2130772438, 2130772439, 2130772440, 2130772441, 2130772442, 2130772443,
                2130772444, 2130772445, 2130772446, 2130772447, 2130772448, 2130772449, 2130772450, 2130772451
        };
        public static final int[] Folivora_Shape = {
                2130772452, 2130772453, 2130772454, 2130772455, 2130772456, 2130772457, 2130772458, 2130772459, 2130772460,
                2130772461, 2130772462, 2130772463, 2130772464, 2130772465, 2130772466, 2130772467, 2130772468, 2130772469,
                2130772470, 2130772471, 2130772472, 2130772473
        };
        public static final int[] Folivora_Shape1 = {
                2130772474, 2130772475, 2130772476, 2130772477, 2130772478, 2130772479, 2130772480, 2130772481, 2130772482,
                2130772483, 2130772484, 2130772485, 2130772486, 2130772487, 2130772488, 2130772489, 2130772490, 2130772491,
                2130772492, 2130772493, 2130772494, 2130772495
        };
        public static final int[] Folivora_Shape2 = {
                2130772496, 2130772497, 2130772498, 2130772499, 2130772500, 2130772501, 2130772502, 2130772503, 2130772504,
                2130772505, 2130772506, 2130772507, 2130772508, 2130772509, 2130772510, 2130772511, 2130772512, 2130772513,
                2130772514, 2130772515, 2130772516, 2130772517
        };
        public static final int[] Folivora_Shape3 = {
                2130772518, 2130772519, 2130772520, 2130772521, 2130772522, 2130772523, 2130772524, 2130772525, 2130772526,
                2130772527, 2130772528, 2130772529, 2130772530, 2130772531, 2130772532, 2130772533, 2130772534, 2130772535,
                2130772536, 2130772537, 2130772538, 2130772539
        };
        public static final int[] Folivora_Shape4 = {
                2130772540, 2130772541, 2130772542, 2130772543, 2130772544, 2130772545, 2130772546, 2130772547, 2130772548,
                2130772549, 2130772550, 2130772551, 2130772552, 2130772553, 2130772554, 2130772555, 2130772556, 2130772557,
                2130772558, 2130772559, 2130772560, 2130772561
        };
        public static final int Folivora_setAs = 0;
        public static final int Folivora_drawableType = 1;
        public static final int Folivora_drawableName = 2;
        public static final int Folivora_drawableId = 3;
        public static final int Folivora_Animation_animAutoPlay = 0;
        public static final int Folivora_Animation_animOneShot = 1;
        public static final int Folivora_Animation_animFrame0 = 2;
        public static final int Folivora_Animation_animFrame1 = 3;
        public static final int Folivora_Animation_animFrame2 = 4;
        public static final int Folivora_Animation_animFrame3 = 5;
        public static final int Folivora_Animation_animFrame4 = 6;
        public static final int Folivora_Animation_animFrame5 = 7;
        public static final int Folivora_Animation_animFrame6 = 8;
        public static final int Folivora_Animation_animFrame7 = 9;
        public static final int Folivora_Animation_animFrame8 = 10;
        public static final int Folivora_Animation_animFrame9 = 11;
        public static final int Folivora_Animation_animDuration = 12;
        public static final int Folivora_Animation_animDuration0 = 13;
        public static final int Folivora_Animation_animDuration1 = 14;
        public static final int Folivora_Animation_animDuration2 = 15;
        public static final int Folivora_Animation_animDuration3 = 16;
        public static final int Folivora_Animation_animDuration4 = 17;
        public static final int Folivora_Animation_animDuration5 = 18;
        public static final int Folivora_Animation_animDuration6 = 19;
        public static final int Folivora_Animation_animDuration7 = 20;
        public static final int Folivora_Animation_animDuration8 = 21;
        public static final int Folivora_Animation_animDuration9 = 22;
        public static final int Folivora_Clip_clipOrientation = 0;
        public static final int Folivora_Clip_clipDrawable = 1;
        public static final int Folivora_Clip_clipLevel = 2;
        public static final int Folivora_Clip_clipGravity = 3;
        public static final int Folivora_Inset_insetDrawable = 0;
        public static final int Folivora_Inset_insetAll = 1;
        public static final int Folivora_Inset_insetLeft = 2;
        public static final int Folivora_Inset_insetTop = 3;
        public static final int Folivora_Inset_insetRight = 4;
        public static final int Folivora_Inset_insetBottom = 5;
        public static final int Folivora_Layer_layerItem0Insets = 0;
        public static final int Folivora_Layer_layerItem0Left = 1;
        public static final int Folivora_Layer_layerItem0Top = 2;
        public static final int Folivora_Layer_layerItem0Right = 3;
        public static final int Folivora_Layer_layerItem0Bottom = 4;
        public static final int Folivora_Layer_layerItem0Drawable = 5;
        public static final int Folivora_Layer_layerItem1Insets = 6;
        public static final int Folivora_Layer_layerItem1Left = 7;
        public static final int Folivora_Layer_layerItem1Top = 8;
        public static final int Folivora_Layer_layerItem1Right = 9;
        public static final int Folivora_Layer_layerItem1Bottom = 10;
        public static final int Folivora_Layer_layerItem1Drawable = 11;
        public static final int Folivora_Layer_layerItem2Insets = 12;
        public static final int Folivora_Layer_layerItem2Left = 13;
        public static final int Folivora_Layer_layerItem2Top = 14;
        public static final int Folivora_Layer_layerItem2Right = 15;
        public static final int Folivora_Layer_layerItem2Bottom = 16;
        public static final int Folivora_Layer_layerItem2Drawable = 17;
        public static final int Folivora_Layer_layerItem3Insets = 18;
        public static final int Folivora_Layer_layerItem3Left = 19;
        public static final int Folivora_Layer_layerItem3Top = 20;
        public static final int Folivora_Layer_layerItem3Right = 21;
        public static final int Folivora_Layer_layerItem3Bottom = 22;
        public static final int Folivora_Layer_layerItem3Drawable = 23;
        public static final int Folivora_Layer_layerItem4Insets = 24;
        public static final int Folivora_Layer_layerItem4Left = 25;
        public static final int Folivora_Layer_layerItem4Top = 26;
        public static final int Folivora_Layer_layerItem4Right = 27;
        public static final int Folivora_Layer_layerItem4Bottom = 28;
        public static final int Folivora_Layer_layerItem4Drawable = 29;
        public static final int Folivora_Level_levelCurrentLevel = 0;
        public static final int Folivora_Level_levelItem0Drawable = 1;
        public static final int Folivora_Level_levelItem0MinLevel = 2;
        public static final int Folivora_Level_levelItem0MaxLevel = 3;
        public static final int Folivora_Level_levelItem1Drawable = 4;
        public static final int Folivora_Level_levelItem1MinLevel = 5;
        public static final int Folivora_Level_levelItem1MaxLevel = 6;
        public static final int Folivora_Level_levelItem2Drawable = 7;
        public static final int Folivora_Level_levelItem2MinLevel = 8;
        public static final int Folivora_Level_levelItem2MaxLevel = 9;
        public static final int Folivora_Level_levelItem3Drawable = 10;
        public static final int Folivora_Level_levelItem3MinLevel = 11;
        public static final int Folivora_Level_levelItem3MaxLevel = 12;
        public static final int Folivora_Level_levelItem4Drawable = 13;
        public static final int Folivora_Level_levelItem4MinLevel = 14;
        public static final int Folivora_Level_levelItem4MaxLevel = 15;
        public static final int Folivora_Ripple_rippleColor = 0;
        public static final int Folivora_Ripple_rippleMask = 1;
        public static final int Folivora_Ripple_rippleContent = 2;
        public static final int Folivora_Scale_scaleLevel = 0;
        public static final int Folivora_Scale_scaleDrawable = 1;
        public static final int Folivora_Scale_scaleGravity = 2;
        public static final int Folivora_Scale_scaleWidth = 3;
        public static final int Folivora_Scale_scaleHeight = 4;
        public static final int Folivora_Selector_selectorStateFirst = 0;
        public static final int Folivora_Selector_selectorStateMiddle = 1;
        public static final int Folivora_Selector_selectorStateLast = 2;
        public static final int Folivora_Selector_selectorStateActive = 3;
        public static final int Folivora_Selector_selectorStateActivated = 4;
        public static final int Folivora_Selector_selectorStateAccelerate = 5;
        public static final int Folivora_Selector_selectorStateChecked = 6;
        public static final int Folivora_Selector_selectorStateCheckable = 7;
        public static final int Folivora_Selector_selectorStateEnabled = 8;
        public static final int Folivora_Selector_selectorStateFocused = 9;
        public static final int Folivora_Selector_selectorStatePressed = 10;
        public static final int Folivora_Selector_selectorStateSelected = 11;
        public static final int Folivora_Selector_selectorStateSingle = 12;
        public static final int Folivora_Selector_selectorStateHovered = 13;
        public static final int Folivora_Selector_selectorStateWindowFocused = 14;
        public static final int Folivora_Selector_selectorStateNormal = 15;
        public static final int Folivora_Selector_selectorItem0States = 16;
        public static final int Folivora_Selector_selectorItem0Drawable = 17;
        public static final int Folivora_Selector_selectorItem1States = 18;
        public static final int Folivora_Selector_selectorItem1Drawable = 19;
        public static final int Folivora_Selector_selectorItem2States = 20;
        public static final int Folivora_Selector_selectorItem2Drawable = 21;
        public static final int Folivora_Selector_selectorItem3States = 22;
        public static final int Folivora_Selector_selectorItem3Drawable = 23;
        public static final int Folivora_Selector_selectorItem4States = 24;
        public static final int Folivora_Selector_selectorItem4Drawable = 25;
        public static final int Folivora_Shape_shapeType = 0;
        public static final int Folivora_Shape_shapeSolidSize = 1;
        public static final int Folivora_Shape_shapeSolidWidth = 2;
        public static final int Folivora_Shape_shapeSolidHeight = 3;
        public static final int Folivora_Shape_shapeSolidColor = 4;
        public static final int Folivora_Shape_shapeStrokeWidth = 5;
        public static final int Folivora_Shape_shapeStrokeColor = 6;
        public static final int Folivora_Shape_shapeStokeDashWidth = 7;
        public static final int Folivora_Shape_shapeStokeDashGap = 8;
        public static final int Folivora_Shape_shapeCornerRadius = 9;
        public static final int Folivora_Shape_shapeCornerRadiusTopLeft = 10;
        public static final int Folivora_Shape_shapeCornerRadiusTopRight = 11;
        public static final int Folivora_Shape_shapeCornerRadiusBottomLeft = 12;
        public static final int Folivora_Shape_shapeCornerRadiusBottomRight = 13;
        public static final int Folivora_Shape_shapeGradientType = 14;
        public static final int Folivora_Shape_shapeGradientAngle = 15;
        public static final int Folivora_Shape_shapeGradientStartColor = 16;
        public static final int Folivora_Shape_shapeGradientCenterColor = 17;
        public static final int Folivora_Shape_shapeGradientEndColor = 18;
        public static final int Folivora_Shape_shapeGradientRadius = 19;
        public static final int Folivora_Shape_shapeGradientCenterX = 20;
        public static final int Folivora_Shape_shapeGradientCenterY = 21;
        public static final int Folivora_Shape1_shape1Type = 0;
        public static final int Folivora_Shape1_shape1SolidSize = 1;
        public static final int Folivora_Shape1_shape1SolidWidth = 2;
        public static final int Folivora_Shape1_shape1SolidHeight = 3;
        public static final int Folivora_Shape1_shape1SolidColor = 4;
        public static final int Folivora_Shape1_shape1StrokeWidth = 5;
        public static final int Folivora_Shape1_shape1StrokeColor = 6;
        public static final int Folivora_Shape1_shape1StokeDashWidth = 7;
        public static final int Folivora_Shape1_shape1StokeDashGap = 8;
        public static final int Folivora_Shape1_shape1CornerRadius = 9;
        public static final int Folivora_Shape1_shape1CornerRadiusTopLeft = 10;
        public static final int Folivora_Shape1_shape1CornerRadiusTopRight = 11;
        public static final int Folivora_Shape1_shape1CornerRadiusBottomLeft = 12;
        public static final int Folivora_Shape1_shape1CornerRadiusBottomRight = 13;
        public static final int Folivora_Shape1_shape1GradientType = 14;
        public static final int Folivora_Shape1_shape1GradientAngle = 15;
        public static final int Folivora_Shape1_shape1GradientStartColor = 16;
        public static final int Folivora_Shape1_shape1GradientCenterColor = 17;
        public static final int Folivora_Shape1_shape1GradientEndColor = 18;
        public static final int Folivora_Shape1_shape1GradientRadius = 19;
        public static final int Folivora_Shape1_shape1GradientCenterX = 20;
        public static final int Folivora_Shape1_shape1GradientCenterY = 21;
        public static final int Folivora_Shape2_shape2Type = 0;
        public static final int Folivora_Shape2_shape2SolidSize = 1;
        public static final int Folivora_Shape2_shape2SolidWidth = 2;
        public static final int Folivora_Shape2_shape2SolidHeight = 3;
        public static final int Folivora_Shape2_shape2SolidColor = 4;
        public static final int Folivora_Shape2_shape2StrokeWidth = 5;
        public static final int Folivora_Shape2_shape2StrokeColor = 6;
        public static final int Folivora_Shape2_shape2StokeDashWidth = 7;
        public static final int Folivora_Shape2_shape2StokeDashGap = 8;
        public static final int Folivora_Shape2_shape2CornerRadius = 9;
        public static final int Folivora_Shape2_shape2CornerRadiusTopLeft = 10;
        public static final int Folivora_Shape2_shape2CornerRadiusTopRight = 11;
        public static final int Folivora_Shape2_shape2CornerRadiusBottomLeft = 12;
        public static final int Folivora_Shape2_shape2CornerRadiusBottomRight = 13;
        public static final int Folivora_Shape2_shape2GradientType = 14;
        public static final int Folivora_Shape2_shape2GradientAngle = 15;
        public static final int Folivora_Shape2_shape2GradientStartColor = 16;
        public static final int Folivora_Shape2_shape2GradientCenterColor = 17;
        public static final int Folivora_Shape2_shape2GradientEndColor = 18;
        public static final int Folivora_Shape2_shape2GradientRadius = 19;
        public static final int Folivora_Shape2_shape2GradientCenterX = 20;
        public static final int Folivora_Shape2_shape2GradientCenterY = 21;
        public static final int Folivora_Shape3_shape3Type = 0;
        public static final int Folivora_Shape3_shape3SolidSize = 1;
        public static final int Folivora_Shape3_shape3SolidWidth = 2;
        public static final int Folivora_Shape3_shape3SolidHeight = 3;
        public static final int Folivora_Shape3_shape3SolidColor = 4;
        public static final int Folivora_Shape3_shape3StrokeWidth = 5;
        public static final int Folivora_Shape3_shape3StrokeColor = 6;
        public static final int Folivora_Shape3_shape3StokeDashWidth = 7;
        public static final int Folivora_Shape3_shape3StokeDashGap = 8;
        public static final int Folivora_Shape3_shape3CornerRadius = 9;
        public static final int Folivora_Shape3_shape3CornerRadiusTopLeft = 10;
        public static final int Folivora_Shape3_shape3CornerRadiusTopRight = 11;
        public static final int Folivora_Shape3_shape3CornerRadiusBottomLeft = 12;
        public static final int Folivora_Shape3_shape3CornerRadiusBottomRight = 13;
        public static final int Folivora_Shape3_shape3GradientType = 14;
        public static final int Folivora_Shape3_shape3GradientAngle = 15;
        public static final int Folivora_Shape3_shape3GradientStartColor = 16;
        public static final int Folivora_Shape3_shape3GradientCenterColor = 17;
        public static final int Folivora_Shape3_shape3GradientEndColor = 18;
        public static final int Folivora_Shape3_shape3GradientRadius = 19;
        public static final int Folivora_Shape3_shape3GradientCenterX = 20;
        public static final int Folivora_Shape3_shape3GradientCenterY = 21;
        public static final int Folivora_Shape4_shape4Type = 0;
        public static final int Folivora_Shape4_shape4SolidSize = 1;
        public static final int Folivora_Shape4_shape4SolidWidth = 2;
        public static final int Folivora_Shape4_shape4SolidHeight = 3;
        public static final int Folivora_Shape4_shape4SolidColor = 4;
        public static final int Folivora_Shape4_shape4StrokeWidth = 5;
        public static final int Folivora_Shape4_shape4StrokeColor = 6;
        public static final int Folivora_Shape4_shape4StokeDashWidth = 7;
        public static final int Folivora_Shape4_shape4StokeDashGap = 8;
        public static final int Folivora_Shape4_shape4CornerRadius = 9;
        public static final int Folivora_Shape4_shape4CornerRadiusTopLeft = 10;
        public static final int Folivora_Shape4_shape4CornerRadiusTopRight = 11;
        public static final int Folivora_Shape4_shape4CornerRadiusBottomLeft = 12;
        public static final int Folivora_Shape4_shape4CornerRadiusBottomRight = 13;
        public static final int Folivora_Shape4_shape4GradientType = 14;
        public static final int Folivora_Shape4_shape4GradientAngle = 15;
        public static final int Folivora_Shape4_shape4GradientStartColor = 16;
        public static final int Folivora_Shape4_shape4GradientCenterColor = 17;
        public static final int Folivora_Shape4_shape4GradientEndColor = 18;
        public static final int Folivora_Shape4_shape4GradientRadius = 19;
        public static final int Folivora_Shape4_shape4GradientCenterX = 20;
        public static final int Folivora_Shape4_shape4GradientCenterY = 21;
    }

    public static final class attr {

        private attr() {

        }

        public static final int setAs = 2130772336;
        public static final int drawableType = 2130772337;
        public static final int drawableName = 2130772338;
        public static final int drawableId = 2130772339;
        public static final int animAutoPlay = 2130772340;
        public static final int animOneShot = 2130772341;
        public static final int animFrame0 = 2130772342;
        public static final int animFrame1 = 2130772343;
        public static final int animFrame2 = 2130772344;
        public static final int animFrame3 = 2130772345;
        public static final int animFrame4 = 2130772346;
        public static final int animFrame5 = 2130772347;
        public static final int animFrame6 = 2130772348;
        public static final int animFrame7 = 2130772349;
        public static final int animFrame8 = 2130772350;
        public static final int animFrame9 = 2130772351;
        public static final int animDuration = 2130772352;
        public static final int animDuration0 = 2130772353;
        public static final int animDuration1 = 2130772354;
        public static final int animDuration2 = 2130772355;
        public static final int animDuration3 = 2130772356;
        public static final int animDuration4 = 2130772357;
        public static final int animDuration5 = 2130772358;
        public static final int animDuration6 = 2130772359;
        public static final int animDuration7 = 2130772360;
        public static final int animDuration8 = 2130772361;
        public static final int animDuration9 = 2130772362;
        public static final int clipOrientation = 2130772363;
        public static final int clipDrawable = 2130772364;
        public static final int clipLevel = 2130772365;
        public static final int clipGravity = 2130772366;
        public static final int insetDrawable = 2130772367;
        public static final int insetAll = 2130772368;
        public static final int insetLeft = 2130772369;
        public static final int insetTop = 2130772370;
        public static final int insetRight = 2130772371;
        public static final int insetBottom = 2130772372;
        public static final int layerItem0Insets = 2130772373;
        public static final int layerItem0Left = 2130772374;
        public static final int layerItem0Top = 2130772375;
        public static final int layerItem0Right = 2130772376;
        public static final int layerItem0Bottom = 2130772377;
        public static final int layerItem0Drawable = 2130772378;
        public static final int layerItem1Insets = 2130772379;
        public static final int layerItem1Left = 2130772380;
        public static final int layerItem1Top = 2130772381;
        public static final int layerItem1Right = 2130772382;
        public static final int layerItem1Bottom = 2130772383;
        public static final int layerItem1Drawable = 2130772384;
        public static final int layerItem2Insets = 2130772385;
        public static final int layerItem2Left = 2130772386;
        public static final int layerItem2Top = 2130772387;
        public static final int layerItem2Right = 2130772388;
        public static final int layerItem2Bottom = 2130772389;
        public static final int layerItem2Drawable = 2130772390;
        public static final int layerItem3Insets = 2130772391;
        public static final int layerItem3Left = 2130772392;
        public static final int layerItem3Top = 2130772393;
        public static final int layerItem3Right = 2130772394;
        public static final int layerItem3Bottom = 2130772395;
        public static final int layerItem3Drawable = 2130772396;
        public static final int layerItem4Insets = 2130772397;
        public static final int layerItem4Left = 2130772398;
        public static final int layerItem4Top = 2130772399;
        public static final int layerItem4Right = 2130772400;
        public static final int layerItem4Bottom = 2130772401;
        public static final int layerItem4Drawable = 2130772402;
        public static final int levelCurrentLevel = 2130772403;
        public static final int levelItem0Drawable = 2130772404;
        public static final int levelItem0MinLevel = 2130772405;
        public static final int levelItem0MaxLevel = 2130772406;
        public static final int levelItem1Drawable = 2130772407;
        public static final int levelItem1MinLevel = 2130772408;
        public static final int levelItem1MaxLevel = 2130772409;
        public static final int levelItem2Drawable = 2130772410;
        public static final int levelItem2MinLevel = 2130772411;
        public static final int levelItem2MaxLevel = 2130772412;
        public static final int levelItem3Drawable = 2130772413;
        public static final int levelItem3MinLevel = 2130772414;
        public static final int levelItem3MaxLevel = 2130772415;
        public static final int levelItem4Drawable = 2130772416;
        public static final int levelItem4MinLevel = 2130772417;
        public static final int levelItem4MaxLevel = 2130772418;
        public static final int rippleColor = 2130772330;
        public static final int rippleMask = 2130772419;
        public static final int rippleContent = 2130772420;
        public static final int scaleLevel = 2130772421;
        public static final int scaleDrawable = 2130772422;
        public static final int scaleGravity = 2130772423;
        public static final int scaleWidth = 2130772424;
        public static final int scaleHeight = 2130772425;
        public static final int selectorStateFirst = 2130772426;
        public static final int selectorStateMiddle = 2130772427;
        public static final int selectorStateLast = 2130772428;
        public static final int selectorStateActive = 2130772429;
        public static final int selectorStateActivated = 2130772430;
        public static final int selectorStateAccelerate = 2130772431;
        public static final int selectorStateChecked = 2130772432;
        public static final int selectorStateCheckable = 2130772433;
        public static final int selectorStateEnabled = 2130772434;
        public static final int selectorStateFocused = 2130772435;
        public static final int selectorStatePressed = 2130772436;
        public static final int selectorStateSelected = 2130772437;
        public static final int selectorStateSingle = 2130772438;
        public static final int selectorStateHovered = 2130772439;
        public static final int selectorStateWindowFocused = 2130772440;
        public static final int selectorStateNormal = 2130772441;
        public static final int selectorItem0States = 2130772442;
        public static final int selectorItem0Drawable = 2130772443;
        public static final int selectorItem1States = 2130772444;
        public static final int selectorItem1Drawable = 2130772445;
        public static final int selectorItem2States = 2130772446;
        public static final int selectorItem2Drawable = 2130772447;
        public static final int selectorItem3States = 2130772448;
        public static final int selectorItem3Drawable = 2130772449;
        public static final int selectorItem4States = 2130772450;
        public static final int selectorItem4Drawable = 2130772451;
        public static final int shapeType = 2130772452;
        public static final int shapeSolidSize = 2130772453;
        public static final int shapeSolidWidth = 2130772454;
        public static final int shapeSolidHeight = 2130772455;
        public static final int shapeSolidColor = 2130772456;
        public static final int shapeStrokeWidth = 2130772457;
        public static final int shapeStrokeColor = 2130772458;
        public static final int shapeStokeDashWidth = 2130772459;
        public static final int shapeStokeDashGap = 2130772460;
        public static final int shapeCornerRadius = 2130772461;
        public static final int shapeCornerRadiusTopLeft = 2130772462;
        public static final int shapeCornerRadiusTopRight = 2130772463;
        public static final int shapeCornerRadiusBottomLeft = 2130772464;
        public static final int shapeCornerRadiusBottomRight = 2130772465;
        public static final int shapeGradientType = 2130772466;
        public static final int shapeGradientAngle = 2130772467;
        public static final int shapeGradientStartColor = 2130772468;
        public static final int shapeGradientCenterColor = 2130772469;
        public static final int shapeGradientEndColor = 2130772470;
        public static final int shapeGradientRadius = 2130772471;
        public static final int shapeGradientCenterX = 2130772472;
        public static final int shapeGradientCenterY = 2130772473;
        public static final int shape1Type = 2130772474;
        public static final int shape1SolidSize = 2130772475;
        public static final int shape1SolidWidth = 2130772476;
        public static final int shape1SolidHeight = 2130772477;
        public static final int shape1SolidColor = 2130772478;
        public static final int shape1StrokeWidth = 2130772479;
        public static final int shape1StrokeColor = 2130772480;
        public static final int shape1StokeDashWidth = 2130772481;
        public static final int shape1StokeDashGap = 2130772482;
        public static final int shape1CornerRadius = 2130772483;
        public static final int shape1CornerRadiusTopLeft = 2130772484;
        public static final int shape1CornerRadiusTopRight = 2130772485;
        public static final int shape1CornerRadiusBottomLeft = 2130772486;
        public static final int shape1CornerRadiusBottomRight = 2130772487;
        public static final int shape1GradientType = 2130772488;
        public static final int shape1GradientAngle = 2130772489;
        public static final int shape1GradientStartColor = 2130772490;
        public static final int shape1GradientCenterColor = 2130772491;
        public static final int shape1GradientEndColor = 2130772492;
        public static final int shape1GradientRadius = 2130772493;
        public static final int shape1GradientCenterX = 2130772494;
        public static final int shape1GradientCenterY = 2130772495;
        public static final int shape2Type = 2130772496;
        public static final int shape2SolidSize = 2130772497;
        public static final int shape2SolidWidth = 2130772498;
        public static final int shape2SolidHeight = 2130772499;
        public static final int shape2SolidColor = 2130772500;
        public static final int shape2StrokeWidth = 2130772501;
        public static final int shape2StrokeColor = 2130772502;
        public static final int shape2StokeDashWidth = 2130772503;
        public static final int shape2StokeDashGap = 2130772504;
        public static final int shape2CornerRadius = 2130772505;
        public static final int shape2CornerRadiusTopLeft = 2130772506;
        public static final int shape2CornerRadiusTopRight = 2130772507;
        public static final int shape2CornerRadiusBottomLeft = 2130772508;
        public static final int shape2CornerRadiusBottomRight = 2130772509;
        public static final int shape2GradientType = 2130772510;
        public static final int shape2GradientAngle = 2130772511;
        public static final int shape2GradientStartColor = 2130772512;
        public static final int shape2GradientCenterColor = 2130772513;
        public static final int shape2GradientEndColor = 2130772514;
        public static final int shape2GradientRadius = 2130772515;
        public static final int shape2GradientCenterX = 2130772516;
        public static final int shape2GradientCenterY = 2130772517;
        public static final int shape3Type = 2130772518;
        public static final int shape3SolidSize = 2130772519;
        public static final int shape3SolidWidth = 2130772520;
        public static final int shape3SolidHeight = 2130772521;
        public static final int shape3SolidColor = 2130772522;
        public static final int shape3StrokeWidth = 2130772523;
        public static final int shape3StrokeColor = 2130772524;
        public static final int shape3StokeDashWidth = 2130772525;
        public static final int shape3StokeDashGap = 2130772526;
        public static final int shape3CornerRadius = 2130772527;
        public static final int shape3CornerRadiusTopLeft = 2130772528;
        public static final int shape3CornerRadiusTopRight = 2130772529;
        public static final int shape3CornerRadiusBottomLeft = 2130772530;
        public static final int shape3CornerRadiusBottomRight = 2130772531;
        public static final int shape3GradientType = 2130772532;
        public static final int shape3GradientAngle = 2130772533;
        public static final int shape3GradientStartColor = 2130772534;
        public static final int shape3GradientCenterColor = 2130772535;
        public static final int shape3GradientEndColor = 2130772536;
        public static final int shape3GradientRadius = 2130772537;
        public static final int shape3GradientCenterX = 2130772538;
        public static final int shape3GradientCenterY = 2130772539;
        public static final int shape4Type = 2130772540;
        public static final int shape4SolidSize = 2130772541;
        public static final int shape4SolidWidth = 2130772542;
        public static final int shape4SolidHeight = 2130772543;
        public static final int shape4SolidColor = 2130772544;
        public static final int shape4StrokeWidth = 2130772545;
        public static final int shape4StrokeColor = 2130772546;
        public static final int shape4StokeDashWidth = 2130772547;
        public static final int shape4StokeDashGap = 2130772548;
        public static final int shape4CornerRadius = 2130772549;
        public static final int shape4CornerRadiusTopLeft = 2130772550;
        public static final int shape4CornerRadiusTopRight = 2130772551;
        public static final int shape4CornerRadiusBottomLeft = 2130772552;
        public static final int shape4CornerRadiusBottomRight = 2130772553;
        public static final int shape4GradientType = 2130772554;
        public static final int shape4GradientAngle = 2130772555;
        public static final int shape4GradientStartColor = 2130772556;
        public static final int shape4GradientCenterColor = 2130772557;
        public static final int shape4GradientEndColor = 2130772558;
        public static final int shape4GradientRadius = 2130772559;
        public static final int shape4GradientCenterX = 2130772560;
        public static final int shape4GradientCenterY = 2130772561;
    }

    public static final class id {

        private id() {

        }

        public static final int src = 2131493030;
        public static final int foreground = 2131493029;
        public static final int background = 2131493028;
        public static final int animation = 2131493031;
        public static final int clip = 2131493032;
        public static final int inset = 2131493033;
        public static final int layer_list = 2131493034;
        public static final int level_list = 2131493035;
        public static final int ripple = 2131493036;
        public static final int scale = 2131493037;
        public static final int selector = 2131493038;
        public static final int shape = 2131493039;
        public static final int horizontal = 2131493040;
        public static final int vertical = 2131493041;
        public static final int shape1 = 2131493042;
        public static final int shape2 = 2131493043;
        public static final int shape3 = 2131493044;
        public static final int shape4 = 2131493045;
        public static final int line = 2131493076;
        public static final int oval = 2131493077;
        public static final int rectangle = 2131493078;
        public static final int ring = 2131493079;
        public static final int linear = 2131493080;
        public static final int radial = 2131493081;
        public static final int sweep = 2131493082;
        public static final int bl_tr = 2131493083;
        public static final int br_tl = 2131493084;
        public static final int bt = 2131493085;
        public static final int lr = 2131493086;
        public static final int rl = 2131493087;
        public static final int tb = 2131493088;
        public static final int tl_br = 2131493089;
        public static final int tr_bl = 2131493090;
    }
}
