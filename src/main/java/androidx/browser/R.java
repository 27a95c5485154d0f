package androidx.browser;

public final class R {

    public static final class color {
    }

    public static final class dimen {

        public static final int a = 2131165269;

        public static final int b = 2131165270;
    }

    public static final class id {

        public static final int a = 2131361915;

        public static final int b = 2131361916;
    }

    public static final class layout {

        public static final int a = 2131558440;
    }

    public static final class string {

        public static final int a = 2131951744;
    }

    public static final class xml {
    }
}
