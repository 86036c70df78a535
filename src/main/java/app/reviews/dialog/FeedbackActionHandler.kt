/*
 * Empty feedback action listener that ReviewsStepListener attaches to the second review step.
 */
package app.reviews.dialog

import app.platform.vendors.reviews.views.steps.listeners.FeedbackActionListener

class FeedbackActionHandler : FeedbackActionListener
