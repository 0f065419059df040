package soldevia.web.tv.fragments;

/**
 * Package-private and empty, as the other settings screens' interfaces; implementing it adds no
 * methods.
 */
interface ContactSettingsInterface {
}
