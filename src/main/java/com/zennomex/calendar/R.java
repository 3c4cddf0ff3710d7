package com.zennomex.calendar;

public final class R {
    public static final class attr {
        public static final int tsquare_dayBackground = 2130969087;
        public static final int tsquare_dayTextColor = 2130969088;
        public static final int tsquare_displayHeader = 2130969089;
        public static final int tsquare_dividerColor = 2130969090;
        public static final int tsquare_headerTextColor = 2130969091;
        public static final int tsquare_state_current_month = 2130969092;
        public static final int tsquare_state_highlighted = 2130969093;
        public static final int tsquare_state_holiday = 2130969094;
        public static final int tsquare_state_range_first = 2130969095;
        public static final int tsquare_state_range_last = 2130969096;
        public static final int tsquare_state_range_middle = 2130969097;
        public static final int tsquare_state_relax = 2130969098;
        public static final int tsquare_state_selectable = 2130969099;
        public static final int tsquare_state_today = 2130969100;
        public static final int tsquare_state_work = 2130969101;
        public static final int tsquare_titleTextColor = 2130969102;
    }

    public static final class color {
        public static final int calendar_active_month_bg = 2131099750;
        public static final int calendar_bg = 2131099751;
        public static final int calendar_divider = 2131099752;
        public static final int calendar_highlighted_day_bg = 2131099753;
        public static final int calendar_inactive_month_bg = 2131099754;
        public static final int calendar_selected_day_bg = 2131099755;
        public static final int calendar_selected_range_bg = 2131099756;
        public static final int calendar_text_active = 2131099757;
        public static final int calendar_text_active1 = 2131099758;
        public static final int calendar_text_head = 2131099759;
        public static final int calendar_text_highlighted = 2131099760;
        public static final int calendar_text_inactive = 2131099761;
        public static final int calendar_text_selected = 2131099762;
        public static final int calendar_text_selector = 2131099763;
        public static final int calendar_text_unselectable = 2131099764;
        public static final int colorAccent = 2131099767;
        public static final int colorPrimary = 2131099768;
        public static final int colorPrimaryDark = 2131099769;
        public static final int color_black = 2131099786;
        public static final int colorbreak = 2131099791;
        public static final int colorl_457ABC = 2131099792;
        public static final int colorwork = 2131099793;
        public static final int tiltle_bule = 2131100072;
    }

    public static final class dimen {
        public static final int calendar_day_headers_paddingbottom = 2131165275;
        public static final int calendar_month_title_bottommargin = 2131165276;
        public static final int calendar_month_topmargin = 2131165277;
        public static final int calendar_text_medium = 2131165278;
        public static final int calendar_text_small = 2131165279;
    }

    public static final class drawable {
        public static final int calendar_bg_selector = 2131230950;
        public static final int head = 2131231049;
        public static final int ic_back = 2131231068;
        public static final int ic_launcher = 2131231084;
        public static final int relax = 2131231616;
        public static final int selected = 2131231645;
        public static final int selected_relax = 2131231647;
        public static final int selected_work = 2131231648;
        public static final int shapering = 2131231676;
        public static final int unselected_relax = 2131231855;
        public static final int unselected_work = 2131231856;
        public static final int work = 2131231874;
    }

    public static final class id {
        public static final int back_iv = 2131296318;
        public static final int calendar_grid = 2131296369;
        public static final int calendar_view = 2131296370;
        public static final int day_view_adapter_class = 2131296442;
        public static final int title = 2131297565;
        public static final int tv_select = 2131297679;
    }

    public static final class layout {
        public static final int activity_calendar = 2131427417;
        public static final int month = 2131427678;
        public static final int mycalender = 2131427680;
        public static final int week = 2131427850;
    }

    public static final class string {
        public static final int YYYY_MM_DD_format = 2131623940;
        public static final int day_name_format = 2131624056;
        public static final int invalid_date = 2131624136;
        public static final int month_name_format = 2131624297;
    }

    public static final class style {
        public static final int CalendarCell = 2131689637;
        public static final int CalendarCell_CalendarDate = 2131689638;
        public static final int CalendarCell_DayHeader = 2131689639;
        public static final int CalendarTitle = 2131689640;
    }

    public static final class styleable {
        public static final int[] CalendarPickerView = {android.R.attr.background, R.attr.tsquare_dayBackground, R.attr.tsquare_dayTextColor, R.attr.tsquare_displayHeader, R.attr.tsquare_dividerColor, R.attr.tsquare_headerTextColor, R.attr.tsquare_titleTextColor};
        public static final int CalendarPickerView_android_background = 0;
        public static final int CalendarPickerView_tsquare_dayBackground = 1;
        public static final int CalendarPickerView_tsquare_dayTextColor = 2;
        public static final int CalendarPickerView_tsquare_displayHeader = 3;
        public static final int CalendarPickerView_tsquare_dividerColor = 4;
        public static final int CalendarPickerView_tsquare_headerTextColor = 5;
        public static final int CalendarPickerView_tsquare_titleTextColor = 6;
        public static final int[] calendar_cell = {R.attr.tsquare_state_current_month, R.attr.tsquare_state_highlighted, R.attr.tsquare_state_holiday, R.attr.tsquare_state_range_first, R.attr.tsquare_state_range_last, R.attr.tsquare_state_range_middle, R.attr.tsquare_state_relax, R.attr.tsquare_state_selectable, R.attr.tsquare_state_today, R.attr.tsquare_state_work};
        public static final int calendar_cell_tsquare_state_current_month = 0;
        public static final int calendar_cell_tsquare_state_highlighted = 1;
        public static final int calendar_cell_tsquare_state_holiday = 2;
        public static final int calendar_cell_tsquare_state_range_first = 3;
        public static final int calendar_cell_tsquare_state_range_last = 4;
        public static final int calendar_cell_tsquare_state_range_middle = 5;
        public static final int calendar_cell_tsquare_state_relax = 6;
        public static final int calendar_cell_tsquare_state_selectable = 7;
        public static final int calendar_cell_tsquare_state_today = 8;
        public static final int calendar_cell_tsquare_state_work = 9;
    }
}
