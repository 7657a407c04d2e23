package pelmevan.pelmevan

/** What MainActivity shows: the privacy dialog, then the splash, then home. */
enum class StartupStage { PRIVACY, SPLASH, HOME }
