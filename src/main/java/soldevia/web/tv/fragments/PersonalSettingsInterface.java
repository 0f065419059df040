/*
 * Declares an empty package-private interface with no methods.
 */
package soldevia.web.tv.fragments;

interface PersonalSettingsInterface {
}
