package jp.co.welrirel.android.SampleIrdaIrss;

public final class R {
    public static final class array {
        public static final int sample_irda_listItem=0x7f050000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int irda_list=0x7f060000;
        public static final int receive_start=0x7f060001;
        public static final int send_start=0x7f060002;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int sample_irda_irss_receive=0x7f030001;
        public static final int sample_irda_irss_send=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int sample_irda_cancel=0x7f04000f;
        public static final int sample_irda_connect_failed=0x7f040010;
        public static final int sample_irda_info=0x7f04000e;
        public static final int sample_irda_name=0x7f040001;
        public static final int sample_irda_ok=0x7f04000d;
        public static final int sample_irda_receive=0x7f040007;
        public static final int sample_irda_receive_failed=0x7f040009;
        public static final int sample_irda_receive_start=0x7f040004;
        public static final int sample_irda_receive_success=0x7f040008;
        public static final int sample_irda_send=0x7f04000a;
        public static final int sample_irda_send_failed=0x7f04000c;
        public static final int sample_irda_send_start=0x7f040003;
        public static final int sample_irda_send_success=0x7f04000b;
        public static final int sample_irda_send_type=0x7f040002;
        public static final int sample_irda_title=0x7f040005;
        public static final int sample_irda_wait=0x7f040006;
    }
}
