/*
 * Declares an empty package-private class with no fields or methods.
 */
package soldevia.web.tv.model;

class ContentApproval {
}
