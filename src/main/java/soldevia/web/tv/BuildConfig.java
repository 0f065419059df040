package soldevia.web.tv;

public final class BuildConfig {

}
