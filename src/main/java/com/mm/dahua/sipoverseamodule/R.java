package com.mm.dahua.sipoverseamodule;

public final class R {
    private R() {}

    public static final class attr {
        public static final int delete_view = 2130968906;
        
        private attr() {}
    }
    
    public static final class color {
        public static final int play_com_delete_red = 2131099952;
        
        private color() {}
    }
    
    public static final class drawable {
        public static final int play_com_icon_delete_sel = 2131231349;
        
        private drawable() {}
    }
    
    public static final class id {
        public static final int ivDelete = 2131296954;
        
        private id() {}
    }
    
    public static final class layout {
        public static final int play_com_default_delete_view = 2131493208;
        
        private layout() {}
    }
    
    public static final class mipmap {
        public static final int play_com_icon_delete_h = 2131623956;
        public static final int play_com_icon_delete_n = 2131623957;
        
        private mipmap() {}
    }
    
    public static final class raw {
        public static final int capture = 2131755009;
        
        private raw() {}
    }
    
    public static final class string {
        public static final int SIP_ERR_100 = 2131820544;
        public static final int SIP_ERR_180 = 2131820545;
        public static final int SIP_ERR_181 = 2131820546;
        public static final int SIP_ERR_182 = 2131820547;
        public static final int SIP_ERR_200 = 2131820548;
        public static final int SIP_ERR_300 = 2131820549;
        public static final int SIP_ERR_301 = 2131820550;
        public static final int SIP_ERR_302 = 2131820551;
        public static final int SIP_ERR_305 = 2131820552;
        public static final int SIP_ERR_380 = 2131820553;
        public static final int SIP_ERR_400 = 2131820554;
        public static final int SIP_ERR_401 = 2131820555;
        public static final int SIP_ERR_402 = 2131820556;
        public static final int SIP_ERR_403 = 2131820557;
        public static final int SIP_ERR_404 = 2131820558;
        public static final int SIP_ERR_405 = 2131820559;
        public static final int SIP_ERR_406 = 2131820560;
        public static final int SIP_ERR_407 = 2131820561;
        public static final int SIP_ERR_408 = 2131820562;
        public static final int SIP_ERR_410 = 2131820563;
        public static final int SIP_ERR_413 = 2131820564;
        public static final int SIP_ERR_414 = 2131820565;
        public static final int SIP_ERR_415 = 2131820566;
        public static final int SIP_ERR_416 = 2131820567;
        public static final int SIP_ERR_420 = 2131820568;
        public static final int SIP_ERR_421 = 2131820569;
        public static final int SIP_ERR_423 = 2131820570;
        public static final int SIP_ERR_480 = 2131820571;
        public static final int SIP_ERR_481 = 2131820572;
        public static final int SIP_ERR_482 = 2131820573;
        public static final int SIP_ERR_483 = 2131820574;
        public static final int SIP_ERR_484 = 2131820575;
        public static final int SIP_ERR_485 = 2131820576;
        public static final int SIP_ERR_486 = 2131820577;
        public static final int SIP_ERR_487 = 2131820578;
        public static final int SIP_ERR_488 = 2131820579;
        public static final int SIP_ERR_491 = 2131820580;
        public static final int SIP_ERR_493 = 2131820581;
        public static final int SIP_ERR_500 = 2131820582;
        public static final int SIP_ERR_501 = 2131820583;
        public static final int SIP_ERR_502 = 2131820584;
        public static final int SIP_ERR_503 = 2131820585;
        public static final int SIP_ERR_504 = 2131820586;
        public static final int SIP_ERR_505 = 2131820587;
        public static final int SIP_ERR_513 = 2131820588;
        public static final int SIP_ERR_600 = 2131820589;
        public static final int SIP_ERR_603 = 2131820590;
        public static final int SIP_ERR_604 = 2131820591;
        public static final int SIP_ERR_606 = 2131820592;
        public static final int SIP_ERR_UNKNOWN = 2131820593;
        public static final int app_name = 2131820629;
        public static final int sip_oversea_open_door_failed = 2131820812;
        
        private string() {}
    }
    
    public static final class styleable {
        public static final int[] play_com_style = new int[] { 2130968906 };
        public static final int play_com_style_delete_view = 0;
        
        private styleable() {}
    }
}
