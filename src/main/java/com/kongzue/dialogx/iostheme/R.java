package com.kongzue.dialogx.iostheme;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int anim_dialogx_ios_enter=2130771986;
    public static int anim_dialogx_ios_top_enter=2130771987;
    public static int anim_dialogx_ios_top_exit=2130771988;
  }

  public static final class attr {
    private attr() {}

    public static int maxLayoutHeight=2130969470;
    public static int maxLayoutWidth=2130969471;
  }

  public static final class color {
    private color() {}

    public static int black=2131099697;
    public static int black10=2131099698;
    public static int black20=2131099700;
    public static int black25=2131099701;
    public static int black30=2131099702;
    public static int black40=2131099703;
    public static int black5=2131099704;
    public static int black50=2131099705;
    public static int black60=2131099706;
    public static int black70=2131099707;
    public static int black75=2131099708;
    public static int black80=2131099709;
    public static int black90=2131099710;
    public static int colorAccent=2131099743;
    public static int dark=2131099800;
    public static int dialogxButtonIOSLightPress=2131099845;
    public static int dialogxColorBlue=2131099846;
    public static int dialogxIOSBkgDark=2131099847;
    public static int dialogxIOSBkgLight=2131099848;
    public static int dialogxIOSBlue=2131099849;
    public static int dialogxIOSBlueDark=2131099850;
    public static int dialogxIOSDarkDialogBkgColor=2131099851;
    public static int dialogxIOSNotificationBkgDark=2131099852;
    public static int dialogxIOSNotificationBkgLight=2131099853;
    public static int dialogxIOSSplitDark=2131099854;
    public static int dialogxIOSSplitLight=2131099855;
    public static int dialogxIOSTipTextDark=2131099856;
    public static int dialogxIOSTipTextLight=2131099857;
    public static int dialogxIOSWaitBkgDark=2131099858;
    public static int dialogxIOSWaitBkgLight=2131099859;
    public static int empty=2131099870;
    public static int white=2131100797;
    public static int white10=2131100798;
    public static int white20=2131100799;
    public static int white25=2131100800;
    public static int white30=2131100801;
    public static int white40=2131100802;
    public static int white5=2131100803;
    public static int white50=2131100804;
    public static int white60=2131100805;
    public static int white70=2131100806;
    public static int white75=2131100807;
    public static int white80=2131100808;
    public static int white90=2131100809;
  }

  public static final class drawable {
    private drawable() {}

    public static int button_dialogx_ios_bottom_light=2131230936;
    public static int button_dialogx_ios_bottom_night=2131230937;
    public static int button_dialogx_ios_center_light=2131230938;
    public static int button_dialogx_ios_center_night=2131230939;
    public static int button_dialogx_ios_circle=2131230940;
    public static int button_dialogx_ios_circle_night=2131230941;
    public static int button_dialogx_ios_left_light=2131230942;
    public static int button_dialogx_ios_left_night=2131230943;
    public static int button_dialogx_ios_light=2131230944;
    public static int button_dialogx_ios_night=2131230945;
    public static int button_dialogx_ios_right_light=2131230946;
    public static int button_dialogx_ios_right_night=2131230947;
    public static int button_dialogx_ios_top_light=2131230948;
    public static int button_dialogx_ios_top_night=2131230949;
    public static int editbox_dialogx_ios_dark=2131230978;
    public static int editbox_dialogx_ios_light=2131230979;
    public static int rect_dialogx_ios_bottom_light=2131231623;
    public static int rect_dialogx_ios_bottom_night=2131231624;
    public static int rect_dialogx_ios_circle_light=2131231625;
    public static int rect_dialogx_ios_circle_light_press=2131231626;
    public static int rect_dialogx_ios_circle_night=2131231627;
    public static int rect_dialogx_ios_circle_night_press=2131231628;
    public static int rect_dialogx_ios_left_light=2131231629;
    public static int rect_dialogx_ios_left_night=2131231630;
    public static int rect_dialogx_ios_light=2131231631;
    public static int rect_dialogx_ios_menu_split_divider=2131231632;
    public static int rect_dialogx_ios_menu_split_divider_night=2131231633;
    public static int rect_dialogx_ios_night=2131231634;
    public static int rect_dialogx_ios_popnotification_bkg=2131231635;
    public static int rect_dialogx_ios_poptip_bkg=2131231636;
    public static int rect_dialogx_ios_poptip_bkg_night=2131231637;
    public static int rect_dialogx_ios_right_light=2131231638;
    public static int rect_dialogx_ios_right_night=2131231639;
    public static int rect_dialogx_ios_top_light=2131231640;
    public static int rect_dialogx_ios_top_night=2131231641;
    public static int scrollbar_dialogx_vertical=2131231668;
    public static int scrollbar_dialogx_vertical_dark=2131231669;
  }

  public static final class id {
    private id() {}

    public static int bkg=2131361981;
    public static int box_bkg=2131362012;
    public static int box_body=2131362013;
    public static int box_button=2131362014;
    public static int box_content=2131362015;
    public static int box_custom=2131362016;
    public static int box_customView=2131362017;
    public static int box_list=2131362019;
    public static int box_progress=2131362020;
    public static int box_root=2131362021;
    public static int btn_selectNegative=2131362033;
    public static int btn_selectOther=2131362034;
    public static int btn_selectPositive=2131362035;
    public static int img_dialogx_menu_icon=2131362457;
    public static int img_dialogx_menu_selection=2131362458;
    public static int img_dialogx_pop_icon=2131362459;
    public static int listMenu=2131362565;
    public static int scrollView=2131362928;
    public static int space_other_button=2131363007;
    public static int split_horizontal=2131363025;
    public static int split_selectOther=2131363026;
    public static int txt_dialog_tip=2131363259;
    public static int txt_dialog_title=2131363260;
    public static int txt_dialogx_button=2131363261;
    public static int txt_dialogx_menu_text=2131363262;
    public static int txt_dialogx_pop_message=2131363263;
    public static int txt_dialogx_pop_text=2131363264;
    public static int txt_dialogx_pop_title=2131363265;
    public static int txt_info=2131363266;
    public static int txt_input=2131363267;
  }

  public static final class layout {
    private layout() {}

    public static int item_dialogx_ios_bottom_menu_bottom_dark=2131558654;
    public static int item_dialogx_ios_bottom_menu_bottom_light=2131558655;
    public static int item_dialogx_ios_bottom_menu_center_dark=2131558656;
    public static int item_dialogx_ios_bottom_menu_center_light=2131558657;
    public static int item_dialogx_ios_bottom_menu_top_dark=2131558658;
    public static int item_dialogx_ios_bottom_menu_top_light=2131558659;
    public static int item_dialogx_ios_popmenu_dark=2131558660;
    public static int item_dialogx_ios_popmenu_light=2131558661;
    public static int layout_dialogx_bottom_ios=2131558682;
    public static int layout_dialogx_bottom_ios_dark=2131558683;
    public static int layout_dialogx_ios=2131558690;
    public static int layout_dialogx_ios_dark=2131558691;
    public static int layout_dialogx_popmenu_ios=2131558694;
    public static int layout_dialogx_popmenu_ios_dark=2131558695;
    public static int layout_dialogx_popnotification_ios=2131558698;
    public static int layout_dialogx_popnotification_ios_dark=2131558699;
    public static int layout_dialogx_poptip_ios=2131558702;
    public static int layout_dialogx_poptip_ios_dark=2131558703;
    public static int layout_dialogx_wait_ios=2131558707;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int img_dialogx_bottom_menu_ios_item_selection=2131755032;
    public static int img_progress_ios_dark=2131755038;
    public static int img_progress_ios_light=2131755039;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] MaxRelativeLayout=new int[]{ 2130969470,2130969471 };
    public static int MaxRelativeLayout_maxLayoutHeight=0;
    public static int MaxRelativeLayout_maxLayoutWidth=1;
  }
}
