/*
 * Marker interface with no members, implemented by ReviewsDialog.
 */
package app.reviews.dialog

interface ReviewsDisplayable
