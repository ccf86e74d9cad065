package base

/**
 * Marker of the models the server sends and receives as JSON.
 */
interface BaseModel
