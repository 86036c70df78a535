package app.platform.vendors.reviews.views.steps.listeners

import n.a.b.view.load.LoadPresenter

/**
 * Listener of the feedback step; the step's presenter keeps it as its listener.
 */
interface FeedbackActionListener : LoadPresenter.LoadPresenterMarker
